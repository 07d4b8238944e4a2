/*
 * Lets platform adapters reach an ad's activity, its destroyed state, the ad object itself and the
 * application context without knowing the ad's concrete class.
 */
package com.renlefen.adsdk.tpadmobsdk.ad;

import android.app.Activity;
import android.content.Context;

/**
 * What the platform adapters need of an ad.
 */
public interface IADMobGenAd {
    Activity getActivity();

    boolean isDestroy();

    /** The ad itself; a banner adds its container to it when it is a view group. */
    Object getParam();

    Context getApplicationContext();
}
