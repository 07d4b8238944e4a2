/*
 * Works in two steps. onADLoaded asks only the first view to render, and the render outcome
 * decides between onADReceiv with a wrapped view and onADFailed. Failures have three sources with
 * their own messages: a null or empty list or a destroyed ad, a failed render, and onNoAD with the
 * SDK's message. Close, overlay and leave-application events are not passed on.
 */
package com.renlefen.adsdk.gdt.listener;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;

import java.util.List;

/**
 * Turns GDT's native express answer into an information ad view: the first ad's view, rendered,
 * is received; its exposure, clicks and failures reach the callback.
 */
public class GDTInformationADListener implements NativeExpressAD.NativeExpressADListener {
    private final IADMobGenInformationAdCallBack callBack;
    private final IADMobGenAd ad;

    public GDTInformationADListener(IADMobGenInformationAdCallBack callBack, ADIntent configuration, IADMobGenAd ad) {
        this.callBack = callBack;
        this.ad = ad;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // A destroyed ad is reported as failed instead of rendered, so no view is delivered after
        // destruction.
        if (views == null || views.isEmpty() || ad.isDestroy()) {
            callBack.onADFailed("gdt no ad");
            return;
        }
        // Any further views in the list are neither rendered nor kept.
        views.get(0).render();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        callBack.onADFailed("gdt render failed");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        // Each successful render gets its own new wrapper holding the rendered view.
        ADMobGenInformationImp informationView = new ADMobGenInformationImp();
        informationView.setInformationAdView(view);
        callBack.onADReceiv(informationView);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        callBack.onADExposure();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        callBack.onADClick();
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
    }

    @Override
    public void onNoAD(AdError error) {
        // Passes the SDK's message through unchanged, unlike the fixed texts above.
        callBack.onADFailed(error.getErrorMsg());
    }
}
