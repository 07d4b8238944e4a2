/*
 * Adapts a feed load's answer for an information ad. On load it takes only the first ad, puts that
 * ad's view in a new FrameLayout on the ad's activity, and hands the frame to the callback wrapped
 * in an ADMobGenInformationImp. Then it passes the frame to the feed ad's a, with a listener whose
 * callbacks forward clicks and shows to the same callback. Errors, empty lists and a destroyed ad
 * all end in onADFailed.
 */
package com.renlefen.adsdk.toutiao.listener;

import android.view.View;
import android.widget.FrameLayout;

import b.a.c.b.d0;
import b.a.c.b.p;
import b.a.c.b.x;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Turns a feed answer into an information ad view: the first ad's view in a frame, registered
 * for clicks; its show, clicks and failures reach the callback.
 */
public class TTFeedAdListener implements p.b_2 {
    private final IADMobGenAd ad;
    private final IADMobGenInformationAdCallBack callBack;

    public TTFeedAdListener(IADMobGenAd ad, IADMobGenInformationAdCallBack callBack, ADIntent configuration) {
        this.ad = ad;
        this.callBack = callBack;
    }

    @Override
    public void onError(int code, String message) {
        callBack.onADFailed(message);
    }

    @Override
    public void onFeedAdLoad(List<x> ads) {
        // A destroyed ad fails with the same message as an empty list, so no frame is built for
        // it.
        if (ads == null || ads.isEmpty() || ads.get(0) == null || ad.isDestroy()) {
            callBack.onADFailed("no ad");
            return;
        }
        x feedAd = ads.get(0);
        FrameLayout frame = new FrameLayout(ad.getActivity());
        View adView = feedAd.getAdView();
        // A view that already has a parent is left out, because adding it again would throw; the
        // frame is then handed on empty.
        if (adView != null && adView.getParent() == null) {
            frame.addView(adView);
        }
        ADMobGenInformationImp informationView = new ADMobGenInformationImp();
        informationView.setInformationAdView(frame);
        // The receiver gets the frame before the listener below is attached.
        callBack.onADReceiv(informationView);
        // The same one-item list is passed as both view lists.
        List<View> views = Collections.singletonList(frame);
        feedAd.a(frame, views, views, new d0.a_2() {
            @Override
            public void onAdClicked(View view, d0 nativeAd) {
                // Both click kinds map to the one onADClick, so the receiver cannot tell them
                // apart.
                callBack.onADClick();
            }

            @Override
            public void onAdCreativeClick(View view, d0 nativeAd) {
                callBack.onADClick();
            }

            @Override
            public void onAdShow(d0 nativeAd) {
                callBack.onADExposure();
            }
        });
    }
}
