/*
 * Native-express-source contract: loadAd() takes a Context, the express view, the source's
 * ADIntent, whether the ad may be closed, and the listener.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;

public interface NativeAdExpressController {
    void destroyAd();

    boolean loadAd(Context context, AdcdnNativeExpressView view, ADIntent intent, boolean canClose, AdcdnNativeExpressAdListener listener);
}
