package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * Lets an interstitial report its course to the app, from load and open to exposure, clicks,
 * leaving the app, close or failure.
 */
public interface AdcdnInsertitailAdListener {
    void onADClick();

    void onADExposure();

    void onADFailed(String error);

    void onADLeftApplication();

    void onADOpen();

    void onADReceiv();

    void onAdClose();
}
