/*
 * The received information ad's view, with destroy() to release it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

/**
 * An information ad's view.
 */
public interface IADMobGenInformationView {
    View getInformationAdView();

    void destroy();
}
