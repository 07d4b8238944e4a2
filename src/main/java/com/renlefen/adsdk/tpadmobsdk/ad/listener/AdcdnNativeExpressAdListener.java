/*
 * Reports each native express event with the view it concerns, except errors, which carry only a
 * message.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import android.view.View;

public interface AdcdnNativeExpressAdListener {
    void onADError(String error);

    void onADReceiv(View view);

    void onAdClose(View view);

    void onClicked(View view);

    void onExposured(View view);
}
