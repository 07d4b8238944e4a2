/*
 * Ties one ad place id to a config chosen by ad kind, and exposes itself to that config as both
 * the ad and its configuration. The constructor builds the config and hands it this view.
 * destroy() marks the view and releases the config. isDestroy() also turns true when the activity
 * is null or finishing.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.BannerConfig;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.InsertConfig;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.SplashConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;

/**
 * A layout that shows one ad kind's ads. Its kind number picks the config that walks the ad
 * place's sources; loadAd() starts the walk.
 *
 * @param <L> the listener the app sets
 * @param <V> the view class itself, as its config takes it
 */
public class BaseBannerView<L, V extends BaseBannerView<L, V>> extends RelativeLayout implements IADMobGenAd, IADMobGenConfiguration {
    /**
     * Only 1008 and 1001 pick their own config; 1002 and any other number fall to BannerConfig, so
     * adType 7 also gives a banner.
     */
    public static final int TYPE_SPLASH = 1001;
    public static final int TYPE_BANNER = 1002;
    public static final int TYPE_INSERT = 1008;

    private final Activity activity;
    private final String adId;
    private final Config<V> config;
    private L listener;
    private boolean isDestroy;

    /**
     * The configs are built raw and cast to Config<V>. setView() runs inside this constructor, so
     * it receives the view before any subclass constructor body has run.
     */
    @SuppressWarnings("unchecked")
    public BaseBannerView(Activity activity, int adType, String adId) {
        super(activity);
        this.activity = activity;
        this.adId = adId;
        if (adType == TYPE_INSERT) {
            config = (Config<V>) new InsertConfig(this);
        } else if (adType == TYPE_SPLASH) {
            config = (Config<V>) new SplashConfig(this);
        } else {
            config = (Config<V>) new BannerConfig(this);
        }
        config.setView(getParam());
    }

    public void loadAd() {
        config.adDestroy();
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public boolean isDestroy() {
        return isDestroy || activity == null || activity.isFinishing();
    }

    /**
     * The flag is set before release(), so code called during release() already sees isDestroy()
     * as true.
     */
    public void destroy() {
        isDestroy = true;
        config.release();
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getParam() {
        return (V) this;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }
}
