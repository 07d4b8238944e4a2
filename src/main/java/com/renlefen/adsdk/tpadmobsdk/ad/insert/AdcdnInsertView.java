/*
 * Wraps an interstitial-style ad in the shared banner view base by passing TYPE_INSERT and the ad
 * id up. It also keeps its own copy of the id and an optional express size. Callers set a
 * listener, then call loadAd or show, both of which run the base load. destroy clears the
 * listener, tears down the base and removes child views.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.insert;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

public class AdcdnInsertView extends BaseBannerView<AdcdnInsertitailAdListener, AdcdnInsertView> {

    private String                      adId;
    private float                       expressViewWidth;
    private float                       expressViewHeight;

    public AdcdnInsertView(Activity activity, String adId) {
        super(activity, TYPE_INSERT, adId);
        // The id is kept here as well as passed up, so getAdId reads this field rather than the
        // base class.
        this.adId = adId;
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    /**
     * Has the same effect as loadAd, since both delegate to the base load; there is no separate
     * display step here.
     */
    public void show() {
        super.loadAd();
    }

    /**
     * Only records the size for the getters below; both values stay 0 until this is called.
     */
    public void setExpressViewSize(float viewWidth, float viewHeight) {
        this.expressViewWidth = viewWidth;
        this.expressViewHeight = viewHeight;
    }

    @Override
    public void setListener(AdcdnInsertitailAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public AdcdnInsertitailAdListener getListener() {
        return super.getListener();
    }

    @Override
    public boolean isDestroy() {
        return super.isDestroy();
    }

    @Override
    public void destroy() {
        // The listener is cleared before the base teardown so that no callback reaches the caller
        // during or after it; child views are removed last.
        setListener(null);
        super.destroy();
        removeAllViews();
    }

    @Override
    public AdcdnInsertView getParam() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }


    public String getAdId() {
        return adId;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

}
