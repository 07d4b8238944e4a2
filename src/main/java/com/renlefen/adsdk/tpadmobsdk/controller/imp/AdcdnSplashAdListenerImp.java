/*
 * Forwards an open-screen ad's platform callbacks to the app. Each callback reads the splash
 * view's listener at the moment of the call and does nothing when none is set. Because of this, a
 * listener set after loading still gets the later events.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * Hands a platform's open-screen callbacks on to the splash view's own listener.
 */
public class AdcdnSplashAdListenerImp implements AdcdnSplashAdListener {
    private final AdcdnSplashView view;
    protected final String sdkName;

    public AdcdnSplashAdListenerImp(AdcdnSplashView view, ADIntent intent, boolean isInView) {
        this.view = view;
        // Only the intent's sdk name is kept, for subclasses and this package.
        this.sdkName = intent.getSdkName();
    }

    @Override
    public void onADClick() {
        // The listener is checked on every call, since the app may set it late or never.
        if (view.getListener() != null) {
            view.getListener().onADClick();
        }
    }

    @Override
    public void onADExposure() {
        if (view.getListener() != null) {
            view.getListener().onADExposure();
        }
    }

    @Override
    public void onADFailed(String error) {
        if (view.getListener() != null) {
            view.getListener().onADFailed(error);
        }
    }

    @Override
    public void onADReceiv() {
        if (view.getListener() != null) {
            view.getListener().onADReceiv();
        }
    }

    @Override
    public void onAdClose() {
        if (view.getListener() != null) {
            view.getListener().onAdClose();
        }
    }
}
