// GDT stand-in (ad service, not rebuilt): a rewarded video with no video. A load answers loaded
// and cached; showing it answers show, exposure, reward, completion and close in turn.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import adstandin.PlaceholderAd;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean cached;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onError(AdError.noPlacement());
                return;
            }
            listener.onADLoad();
            cached = true;
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!cached) {
            listener.onError(new AdError(4014, "the video is not loaded"));
            return;
        }
        cached = false;
        // All five callbacks come in one posted task with no video time between them, and
        // onADClick never comes.
        PlaceholderAd.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
