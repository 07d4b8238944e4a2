/*
 * render() and getADView() give the ad's view, onExposured() and onClicked() take the shown one,
 * and destroy() frees it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

/**
 * A native model ad: the view it builds, and the calls that render it and report its exposure.
 */
public interface NativeModelADDatas {
    void destroy();

    void render();

    View getADView();

    void onExposured(View view);

    void onClicked(View view);
}
