/*
 * Requests one express interstitial ad for an AdcdnInsertView and relays its events to an
 * AdcdnInsertitailAdListener. loadAd checks its input, sets the app id, sizes a slot from the view
 * (300 by 300 by default) and sends the request through the object cached by getTtAdNative. The
 * first returned ad is stored, its callback is bound, and then render() is called. All listener
 * events arrive later from these callbacks, and destroyAd only drops the cached object.
 */
package com.renlefen.adsdk.toutiao.interstitial;

import android.view.View;

import b.a.c.b.a_2;
import b.a.c.b.e0;
import b.a.c.b.p;

import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInsertitailAdController;

import java.util.List;

public class ADMobGenInsertitailAdControllerImp implements IADMobGenInsertitailAdController {
    /**
     * Created on the first getTtAdNative call and reused by every later load until destroyAd sets
     * it to null.
     */
    private p ttAdNative;
    /**
     * Holds the first ad of the latest non-empty load; destroyAd does not clear it.
     */
    private e0 mTTAd;

    /**
     * loadAd calls this before render(), so the callback is registered before any render result is
     * reported.
     */
    private void bindAdListener(final e0 ad, final AdcdnInsertView iadMobGenAd, final AdcdnInsertitailAdListener listener) {
        ad.a(new e0.a_2() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onADClick();
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Exposure is reported when rendering succeeds, before the show call; the show
                // call uses the ad that rendered.
                listener.onADExposure();
                // 渲染完成后展示插屏广告
                ad.a(iadMobGenAd.getActivity());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onADFailed(msg);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdClose();
            }
        });
        ad.a();
    }

    @Override
    public boolean loadAd(final AdcdnInsertView iadMobGenAd, ADIntent intent, boolean useDeepLink, final AdcdnInsertitailAdListener listener) {
        // These cases return false without calling the listener, so onADFailed is never sent for
        // them.
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || intent == null) {
            return false;
        }
        SdkInitImp.initAppId(intent.getAppId());

        float width = 300;
        float height = 300;
        // Both view sizes must be positive to replace the default; for example, 320 by 0 keeps 300
        // by 300.
        if (iadMobGenAd.getExpressViewWidth() > 0 && iadMobGenAd.getExpressViewHeight() > 0) {
            width = iadMobGenAd.getExpressViewWidth();
            height = iadMobGenAd.getExpressViewHeight();
        }

        a_2.b_2 builder = new a_2.b_2();
        builder.a(intent.getAdPlaceId()); //广告id
        builder.a(true);
        builder.a(1); //请求广告数量为1
        builder.a(width, height);//期望模板广告view的size
        builder.a(640, 320);//图片尺寸
        a_2 adslot = builder.a();

        // 请求广告，对请求回调的广告作渲染处理
        getTtAdNative(iadMobGenAd).c(adslot, new p.e() {
            @Override
            public void onError(int code, String message) {
                listener.onADFailed(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<e0> ads) {
                // A null or empty list returns silently, so the listener gets neither onADReceiv
                // nor onADFailed.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, iadMobGenAd, listener);
                mTTAd.render();//调用render开始渲染广告
                listener.onADReceiv();
            }
        });
        // True only means the request was sent; success or failure comes later through the
        // listener.
        return true;
    }

    @Override
    public void destroyAd() {
        // Only the cached object is released; mTTAd keeps its ad and bound callback.
        if (ttAdNative != null) {
            ttAdNative = null;
        }
    }

    private p getTtAdNative(IADMobGenAd iadMobGenAd) {
        // Both SdkInitImp calls run once per cached instance, so a later load with a different
        // view reuses the object made for the first view's activity.
        if (ttAdNative == null) {
            ttAdNative = SdkInitImp.get().b(iadMobGenAd.getActivity());
            SdkInitImp.get().a(iadMobGenAd.getActivity());
        }
        return ttAdNative;
    }
}
