/*
 * Lets an open-screen ad report its load, exposure, click, failure and close to the app.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

public interface AdcdnSplashAdListener {
    void onADClick();

    void onADExposure();

    void onADFailed(String error);

    void onADReceiv();

    void onAdClose();
}
