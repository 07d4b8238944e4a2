/*
 * Splash-source contract: createSplashContainer() yields the layout, full-screen or not, that
 * loadAd() then takes with the view, the source's ADIntent and the listener, and destroyAd() ends
 * it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;

public interface IADMobGenSplashAdController {
    RelativeLayout createSplashContainer(AdcdnSplashView view, boolean fullScreen);

    boolean loadAd(AdcdnSplashView view, RelativeLayout container, ADIntent intent, AdcdnSplashAdListener listener);

    void destroyAd();
}
