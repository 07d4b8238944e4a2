/*
 * Hands the app a native ad's loaded data or an error message, and reports clicks and exposures.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

public interface AdcdnNativeAdListener {
    void onADError(String error);

    void onADLoaded(NativeADDatas adDatas);

    void onClicked();

    void onExposured();
}
