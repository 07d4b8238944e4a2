/*
 * onADReceiv hands over the received view; the other three signal exposure, click, or failure with
 * a message.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * What an information ad answers: the view it received, its exposure, clicks and failure.
 */
public interface IADMobGenInformationAdCallBack {
    void onADReceiv(IADMobGenInformationView adView);

    void onADExposure();

    void onADClick();

    void onADFailed(String msg);
}
