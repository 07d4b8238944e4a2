/*
 * Turns a reward-video request from the host ad view into a request on the SDK loader, and passes
 * the results back to the caller's listener. loadAd has to run first. It stores the view, lazily
 * gets ttAdNative, builds a request from the intent's place id and the slot's fields, and sends
 * it. When an ad loads, it is kept in mttRewardVideoAd with a VideoLoadListener attached. showAd
 * then plays that stored ad once and clears it, so each further show needs a new load.
 */
package com.renlefen.adsdk.toutiao.video;

import b.a.c.b.a_2;
import b.a.c.b.f0;
import b.a.c.b.p;

import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.toutiao.listener.VideoLoadListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

public class ADMobGenVideoAdControllerImp implements IADMobGenVideoAdController {

    private p ttAdNative;
    private f0 mttRewardVideoAd;
    private AdcdnVideoView iadMobGenAd;


    /**
     * ttAdNative is created only on first use and reused after that until destroyAd sets it back
     * to null, so the two SdkInitImp calls run once for each creation.
     */
    private p getTtAdNative(AdcdnVideoView iadMobGenAd) {
        if (ttAdNative == null) {
            ttAdNative = SdkInitImp.get().b(iadMobGenAd.getActivity());
            SdkInitImp.get().a(iadMobGenAd.getActivity());
        }
        return ttAdNative;
    }

    @Override
    public void destroyAd() {
        if (null != ttAdNative) {
            ttAdNative = null;
        }
    }

    @Override
    public boolean isReady() {
        // Returns false in every case, whether or not mttRewardVideoAd holds a loaded ad.
        return false;
    }

    @Override
    public boolean loadAd(final AdcdnVideoView iadMobGenAd, final ADIntent configuration, final AdVideoSlot adVideoSlot, boolean mainParallel, final AdcdnVideoAdListener listener) {
        // Returns false without sending any request when the view is missing or destroyed, or when
        // there is no configuration.
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || null == configuration) {
            return false;
        }

        SdkInitImp.initAppId(configuration.getAppId());

        this.iadMobGenAd = iadMobGenAd;
        // 实例化对象
        ttAdNative = getTtAdNative(iadMobGenAd);
        // 构建请求参数
        a_2.b_2 builder = new a_2.b_2();
        builder.a(configuration.getAdPlaceId());
        builder.a(adVideoSlot.isSupportDeepLink());
        builder.a(adVideoSlot.getImgAcceptedWidth(), adVideoSlot.getImgAcceptedHeight());
        builder.c(adVideoSlot.getRewardName());
        builder.d(adVideoSlot.getRewardAmount());
        builder.d(adVideoSlot.getUserID());
        builder.b(adVideoSlot.getMediaExtra());
        builder.c(adVideoSlot.getOrientation());
        a_2 mAdSlot = builder.a();
        // 请求视频
        ttAdNative.a(mAdSlot, new p.f() {
            @Override
            public void onError(int code, String message) {
                // Only the message reaches the listener; the error code is dropped.
                listener.onAdFailed(message);
            }

            @Override
            public void onRewardVideoAdLoad(f0 ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.a(new VideoLoadListener(listener, configuration, adVideoSlot));
            }

            @Override
            public void onRewardVideoCached() {
                listener.onVideoDownloadSuccess();
            }
        });
        // True means only that the request was sent; whether an ad arrives is reported later
        // through the callbacks.
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showAd() {
        if (mttRewardVideoAd != null) {
            //在获取到广告后展示
            mttRewardVideoAd.a(iadMobGenAd.getActivity());
            // Cleared after showing, so the same ad is never shown twice; calling showAd before a
            // load arrives, or a second time, does nothing.
            mttRewardVideoAd = null;
        }
    }

}
