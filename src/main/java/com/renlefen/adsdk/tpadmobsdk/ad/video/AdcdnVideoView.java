/*
 * Keeps a rewarded video's activity, slot and listener in a FrameLayout, and forwards loading and
 * showing to a VideoConfig built from the view and the slot. The ad place id is not stored on the
 * view; it is read from the slot each time it is asked for.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.video;

import android.app.Activity;
import android.widget.FrameLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.VideoConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

/**
 * A rewarded video. The app adds it to its layout; its ad place is the slot's code id.
 */
public class AdcdnVideoView extends FrameLayout {
    private final Activity activity;
    private final AdVideoSlot slot;
    private final VideoConfig videoConfig;
    private AdcdnVideoAdListener listener;

    public AdcdnVideoView(Activity activity, AdVideoSlot slot) {
        super(activity);
        this.activity = activity;
        this.slot = slot;
        // The config is created once and kept, so every loadAd and showAd call goes to the same
        // VideoConfig.
        this.videoConfig = new VideoConfig(this, slot);
    }

    public void setListener(AdcdnVideoAdListener listener) {
        this.listener = listener;
    }

    public AdcdnVideoAdListener getListener() {
        return listener;
    }

    public void loadAd() {
        videoConfig.adLoad();
    }

    public void showAd() {
        videoConfig.showAd();
    }

    public String getAdId() {
        return slot.getCodeId();
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isDestroy() {
        // There is no destroy flag here, so only a null or finishing activity counts as destroyed.
        return activity == null || activity.isFinishing();
    }
}
