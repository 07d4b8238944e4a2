/*
 * Adapts the ad SDK's video callback interface f0.a_2 to an AdcdnVideoAdListener. Each playback,
 * error, display, close, click and reward event is passed to the wrapped listener. A null listener
 * turns every callback into a no-op, and skips are never forwarded.
 */
package com.renlefen.adsdk.toutiao.listener;

import b.a.c.b.f0;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

public class VideoLoadListener implements f0.a_2 {

    private final AdcdnVideoAdListener listener;
    private ADIntent configuration;
    /**
     * Passed back with each reward verification so the listener knows which slot earned it.
     */
    private AdVideoSlot adVideoSlot;

    public VideoLoadListener(AdcdnVideoAdListener listener, ADIntent configuration,AdVideoSlot adVideoSlot) {
        this.listener = listener;
        this.configuration = configuration;
        this.adVideoSlot = adVideoSlot;
    }

    /**
     * Every callback checks this first, so a listener given as null causes no exceptions.
     */
    public boolean checkNotNull(){
        return listener != null;
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoComplete() {
        if(checkNotNull()) {
            listener.playCompletion();
        }
    }

    /**
     * A skip calls no listener method.
     */
    @Override
    public void onSkippedVideo() {

    }

    /**
     * 视频出错
     */
    @Override
    public void onVideoError() {
        if(checkNotNull()) {
            // The error carries no detail here, so the listener always gets the same fixed
            // message.
            listener.onAdFailed("加载失败");
        }
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onAdShow() {
        if(checkNotNull()) {
            listener.onAdShow();
        }
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose() {
        if(checkNotNull()) {
            listener.onAdClose();
        }
    }

    /**
     * 视频广告点击
     */
    @Override
    public void onAdVideoBarClick() {
        if(checkNotNull()) {
            listener.onAdClick();
        }
    }

    /**
     * 视频激励回调 建议在此做视频奖励的发放
     *
     * @param rewardVerify 是否有效激励
     * @param rewardAmount 激励数量
     * @param rewardName 激励名称
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        if(checkNotNull()) {
            // Only the validity flag is forwarded, together with the stored slot; rewardAmount and
            // rewardName are not passed on.
            listener.onRewardVerify(rewardVerify,adVideoSlot);
        }
    }
}
