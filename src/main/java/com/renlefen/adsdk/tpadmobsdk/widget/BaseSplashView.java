/*
 * Fixes the kind to TYPE_SPLASH, so the base constructor builds a SplashConfig, and types the
 * listener and the view as the splash ones.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;

/**
 * The open-screen ad layout: a banner view of the splash kind.
 */
public class BaseSplashView extends BaseBannerView<AdcdnSplashAdListener, AdcdnSplashView> {
    public BaseSplashView(Activity activity, String adId) {
        super(activity, TYPE_SPLASH, adId);
    }
}
