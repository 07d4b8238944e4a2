/*
 * Forwards an interstitial's platform callbacks to the app. Each callback reads the insert view's
 * listener at the moment of the call and does nothing when none is set. Because of this, a
 * listener set after loading still gets later events, including opening and leaving the
 * application.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * Hands a platform's interstitial callbacks on to the insert view's own listener.
 */
public class AdcdnInsertAdListenerImp implements AdcdnInsertitailAdListener {
    private final AdcdnInsertView view;
    protected final String sdkName;

    public AdcdnInsertAdListenerImp(AdcdnInsertView view, ADIntent intent, boolean isInView) {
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
    public void onADLeftApplication() {
        if (view.getListener() != null) {
            view.getListener().onADLeftApplication();
        }
    }

    @Override
    public void onADOpen() {
        if (view.getListener() != null) {
            view.getListener().onADOpen();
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
