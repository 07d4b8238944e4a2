/*
 * Binds an open-screen ad view to one ad place id; all of its behaviour comes from BaseSplashView.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.splash;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.widget.BaseSplashView;

/**
 * An open-screen ad view of one ad place.
 */
public class AdcdnSplashView extends BaseSplashView {
    public AdcdnSplashView(Activity activity, String adId) {
        super(activity, adId);
    }
}
