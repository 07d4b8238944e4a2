/*
 * AdcdnMobSDK reads getPlatform, then calls init once with that name and the platform's app id.
 */
package com.renlefen.adsdk.tpadmobsdk.common;

import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * A platform's SDK set-up, given the platform's app id.
 */
public interface ISdkInit {
    String getPlatform();

    void init(ADIntent config);
}
