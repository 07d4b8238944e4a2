/*
 * Banner-source contract: createBannerContainer() yields a layout that loadAd() then takes with
 * the source's ADIntent, an in-view flag and the listener.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;

public interface IADMobGenBannerAdController {
    RelativeLayout createBannerContainer(IADMobGenAd ad);

    void destroyAd();

    boolean loadAd(IADMobGenAd ad, RelativeLayout container, ADIntent intent, boolean isInView, AdcdnBannerAdListener listener);
}
