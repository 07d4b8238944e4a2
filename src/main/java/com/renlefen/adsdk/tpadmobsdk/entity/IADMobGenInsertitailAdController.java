/*
 * Interstitial-source contract: loadAd() takes the insert view, the source's ADIntent, a deep-link
 * flag and the listener, and destroyAd() ends it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;

public interface IADMobGenInsertitailAdController {
    boolean loadAd(AdcdnInsertView view, ADIntent intent, boolean useDeepLink, AdcdnInsertitailAdListener listener);

    void destroyAd();
}
