/*
 * Runs the same load-then-show flow for full-screen video. loadAd builds a request from the place
 * id with fixed values plus the caller's orientation, then sends it. When an ad loads, it is
 * stored, and an anonymous listener forwards its close, show, bar-click, skip and complete events
 * to the AdcdnVideoFullAdListener. showAd plays the stored ad once in the given context and then
 * clears it. destroyAd drops both the loader and any stored ad, so the next load creates a fresh
 * loader.
 */
package com.renlefen.adsdk.toutiao.video;

import android.app.Activity;
import android.content.Context;

import b.a.c.b.a_2;
import b.a.c.b.l;
import b.a.c.b.p;
import b.a.c.b.y;

import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.VideoFullAdController;

public class FullVideoAdControllerImp implements VideoFullAdController {

    private p ttAdNative;
    private y mttFullVideoAd;
    private AdcdnFullVideoView iadMobGenAd;

    /**
     * Built from the context passed to loadAd, not from the view's activity; it is created once
     * and reused until destroyAd clears it.
     */
    private p getTtAdNative(Context context){
        if (ttAdNative == null){
            ttAdNative = SdkInitImp.get().b(context);
            SdkInitImp.get().a(context);
        }
        return ttAdNative;
    }


    @Override
    public void destroyAd() {
        if (ttAdNative != null) {
            ttAdNative = null;
        }
        // Clearing the stored ad as well means showAd after destroyAd does nothing until a new
        // load completes.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }

    @Override
    public boolean loadAd(final Context context,final AdcdnFullVideoView iadMobGenAd, ADIntent configuration, int orientation, final AdcdnVideoFullAdListener listener) {
        // Returns false without sending any request when the view is missing or destroyed, or when
        // there is no configuration.
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || null == configuration) {
            return false;
        }

        SdkInitImp.initAppId(configuration.getAppId());

        this.iadMobGenAd = iadMobGenAd;
        // 实例化对象
        ttAdNative = getTtAdNative(context);

        // 构建请求参数
        a_2.b_2 builder = new a_2.b_2();
        builder.a(configuration.getAdPlaceId());
        // Unlike the reward controller, these two values are fixed rather than taken from a slot:
        // true, and a size of 1080 by 1920.
        builder.a(true);
        builder.a(1080, 1920);

        builder.c(orientation);
        a_2 mAdSlot = builder.a();

        // 请求视频
        ttAdNative.a(mAdSlot, new p.c_2() {
            @Override
            public void onError(int code, String message) {
                listener.onError(message);
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onFullScreenVideoCached();
            }

            @Override
            public void onFullScreenVideoAdLoad(final y ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.a(new y.a_2() {
                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void showAd(Context context) {
        // Needs a stored ad and a view set by an earlier loadAd. The cast below throws
        // ClassCastException if the context is not an Activity.
        if (mttFullVideoAd != null && iadMobGenAd != null) {
            //在获取到广告后展示
            mttFullVideoAd.a((Activity) context, l.GAME_GIFT_BONUS,null);
            // Cleared so each loaded ad is shown at most once.
            mttFullVideoAd = null;
        }
    }
}
