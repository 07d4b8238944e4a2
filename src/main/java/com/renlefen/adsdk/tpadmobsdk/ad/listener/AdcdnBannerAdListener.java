/*
 * Lets a banner report its load, exposure, click, failure and close to the app.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

public interface AdcdnBannerAdListener {
    void onADClick();

    void onADExposure();

    void onADFailed(String error);

    void onADReceiv();

    void onAdClose();
}
