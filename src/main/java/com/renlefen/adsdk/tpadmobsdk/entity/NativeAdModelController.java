/*
 * Native-model-source contract: loadAd() takes the model view, the ADIntent, a can-close flag and
 * the listener, and destroyAd() ends it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;

public interface NativeAdModelController {
    void destroyAd();

    boolean loadAd(AdcdnNativeModelView view, ADIntent intent, boolean canClose, AdcdnNativeModelAdListener listener);
}
