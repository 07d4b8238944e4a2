/*
 * Binds a banner view to one ad place id through BaseBannerView with the banner type. Its two size
 * getters return the view's laid-out size.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.banner;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

/**
 * A banner ad view of one ad place.
 */
public class AdcdnBannerView extends BaseBannerView<AdcdnBannerAdListener, AdcdnBannerView> {

    public AdcdnBannerView(Activity activity, String adId) {
        super(activity, TYPE_BANNER, adId);
    }

    /** The banner's own width in px; 0 until it is laid out. */
    public int getTTwidth() {
        return getWidth();
    }

    public int getTTheight() {
        // In px, and also 0 until the banner is laid out.
        return getHeight();
    }
}
