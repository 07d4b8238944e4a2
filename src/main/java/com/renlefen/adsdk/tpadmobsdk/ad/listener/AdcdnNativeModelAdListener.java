/*
 * Hands the app a native model ad's data or an error message, and reports close, clicks and
 * exposures.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

public interface AdcdnNativeModelAdListener {
    void onADError(String error);

    void onADReceiv(NativeModelADDatas adDatas);

    void onAdClose();

    void onClicked();

    void onExposured();
}
