/*
 * Requests feed ads for the "toutiao" platform. loadAd checks the host and intent, refreshes the
 * app-id config, builds a slot for the placement, and sends the request to a lazily obtained
 * native object, with TTFeedAdListener handling the results.
 */
package com.renlefen.adsdk.toutiao.information;

import b.a.c.b.a_2;
import b.a.c.b.n;
import b.a.c.b.p;

import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.toutiao.listener.TTFeedAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdController;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {
    n ttAdManager;
    private p ttAdNative;

    /**
     * Cached after the first call and built from the application context; SdkInitImp.get throws if
     * init has not yet run.
     */
    private p getTtAdNative(IADMobGenAd iADMobGenAd) {
        if (this.ttAdNative == null) {
            this.ttAdManager = SdkInitImp.get();
            this.ttAdNative = this.ttAdManager.b(iADMobGenAd.getApplicationContext());
        }
        return this.ttAdNative;
    }

    @Override
    public void destroyAd() {
        // Clearing the cache makes the next load fetch a fresh object from the manager.
        if (this.ttAdNative != null) {
            this.ttAdNative = null;
        }
    }

    @Override
    public boolean loadAd(IADMobGenAd iADMobGenAd, ADIntent intent, IADMobGenInformationAdCallBack callBack) {
        if (iADMobGenAd == null || iADMobGenAd.isDestroy() || intent == null) {
            return false;
        }
        SdkInitImp.initAppId(intent.getAppId());
        a_2.b_2 builder = new a_2.b_2();
        builder.a(intent.getAdPlaceId());
        builder.a(true);
        builder.a(640, 320);
        builder.a(1);
        a_2 adSlot = builder.a();
        // Returns true once the request is sent; results reach the callback through
        // TTFeedAdListener.
        getTtAdNative(iADMobGenAd).a(adSlot, new TTFeedAdListener(iADMobGenAd, callBack, intent));
        return true;
    }
}
