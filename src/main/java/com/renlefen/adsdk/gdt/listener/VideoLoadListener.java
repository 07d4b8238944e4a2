/*
 * Forwards reward-video callbacks to an AdcdnVideoAdListener, mapping video cached to download
 * success and passing show, click, close and error through. Reward and video completion share one
 * playCompletion delivery guarded by a flag, so whichever arrives first is the one reported. Load
 * and exposure events are received but not forwarded, and every forward is skipped when the
 * listener is null.
 */
package com.renlefen.adsdk.gdt.listener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.mine.business.UploadDataBean;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class VideoLoadListener implements RewardVideoADListener {

    private final AdcdnVideoAdListener listener;
    private RewardVideoAD ad;
    private ADIntent configuration;
    private UploadDataBean bean;
    /** Set once playCompletion was delivered for this ad. */
    private boolean completed = false;

    /**
     * The configuration must be non-null because its place and app ids are read right away.
     */
    public VideoLoadListener(AdcdnVideoAdListener videoAdListener, RewardVideoAD rewardVideoAD, ADIntent configration) {
        listener = videoAdListener;
        ad = rewardVideoAD;
        configuration = configration;
        this.bean = new UploadDataBean();
        this.bean.setAdId(configuration.getAdPlaceId());
        this.bean.setAdType("video");
        this.bean.setAppId(configuration.getAppId());
        this.bean.setAppType(AdcdnMobSDK.instance().getAppId());
        this.bean.setSdkName("baidu");
        this.bean.setSdkVersion("1.0.5");
    }

    public boolean checkNotNull() {
        return listener != null;
    }

    @Override
    public void onADLoad() {
        //广告数据加载成功，但不代表已经缓存完毕广告物料(资源)，请勿当作视频已经缓存完毕的标志
    }

    @Override
    public void onVideoCached() {
        //广告的视频物料缓存成功，可以播放了
        if (checkNotNull()) {
            listener.onVideoDownloadSuccess();
        }
    }

    @Override
    public void onADShow() {
        //广告展示
        if (checkNotNull()) {
            listener.onAdShow();
        }
    }

    @Override
    public void onADExpose() {
        //广告曝光的回调
    }

    @Override
    public void onReward() {
        //激励广告的激励动作，用户可进行奖品发放等
        if (checkNotNull() && !completed) {
            // Reward and completion both map to playCompletion, which one ad delivers once.
            completed = true;
            listener.playCompletion();
        }
    }

    @Override
    public void onADClick() {
        //广告点击
        if (checkNotNull()) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
        //视频播放完毕，可在这里进行奖品的发放等操作
        if (checkNotNull() && !completed) {
            // The flag is never reset, so each listener instance reports completion for one ad
            // only.
            completed = true;
            listener.playCompletion();
        }
    }

    @Override
    public void onADClose() {
        if (checkNotNull()) {
            listener.onAdClose();
        }
    }

    @Override
    // 广告在渲染过程中出错、请求无填充和广告加载超时等场景会触发此回调
    public void onError(AdError adError) {
        if (checkNotNull()) {
            // Only the error message text is passed on.
            listener.onAdFailed(adError.getErrorMsg());
        }
    }
}
