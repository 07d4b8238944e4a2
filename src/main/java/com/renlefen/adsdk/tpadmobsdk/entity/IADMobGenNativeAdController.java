/*
 * Native-source contract: loadAd() takes the native view, the source's ADIntent, an in-scroll flag
 * and the listener, and destroyAd() ends it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;

public interface IADMobGenNativeAdController {
    void destroyAd();

    boolean loadAd(AdcdnNativeView view, ADIntent intent, boolean isInScroll, AdcdnNativeAdListener listener);
}
