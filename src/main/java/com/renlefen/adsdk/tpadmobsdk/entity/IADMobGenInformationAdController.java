/*
 * Loads an information ad for one source into a callback, and destroys it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;

public interface IADMobGenInformationAdController {
    void destroyAd();

    boolean loadAd(IADMobGenAd ad, ADIntent intent, IADMobGenInformationAdCallBack callBack);
}
