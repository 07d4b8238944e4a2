/*
 * Holds one information ad's activity, ad place id, type and optional image-only height. It owns
 * an InformationConfig created with itself as both the configuration and the view. loadAd asks the
 * config to drop its last platform ad and load again, and destroy marks the ad destroyed and
 * releases the config. Adapters reach it through IADMobGenAd, where getParam returns the ad
 * itself.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.information;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.InformationConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;

/**
 * An information (feed) ad of one ad place. Its type 1003 is the image-only kind, whose width
 * follows the given image height.
 */
public class AdcdnInformation implements IADMobGenAd, IADMobGenConfiguration {

    private final Activity activity;
    private final String adId;
    private final int informationAdType;
    private final InformationConfig config;
    /**
     * 0 until setOnlyImageHeight is called.
     */
    private int onlyImageHeight;
    private IADMobGenInformationAdCallBack listener;
    private boolean isDestroy;

    public AdcdnInformation(Activity activity, String adId, int informationAdType) {
        this.activity = activity;
        this.adId = adId;
        this.informationAdType = informationAdType;
        this.config = new InformationConfig(this);
        // The config gets this object twice: as its configuration in the constructor and as its
        // view here.
        config.setView(this);
    }

    public void loadAd() {
        // Every load goes through adDestroy, so a second loadAd releases the first load's platform
        // ad before loading again.
        config.adDestroy();
    }

    public void setListener(IADMobGenInformationAdCallBack listener) {
        this.listener = listener;
    }

    public IADMobGenInformationAdCallBack getListener() {
        return listener;
    }

    public void setOnlyImageHeight(int onlyImageHeight) {
        this.onlyImageHeight = onlyImageHeight;
    }

    public int getOnlyImageHeight() {
        return onlyImageHeight;
    }

    public int getInformationAdType() {
        return informationAdType;
    }

    public String getAdId() {
        return adId;
    }

    public void destroy() {
        // The flag is set before the release, so isDestroy already answers true while the config
        // is releasing.
        isDestroy = true;
        config.release();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean isDestroy() {
        // Also true when the activity is null or finishing, even if destroy was never called.
        return isDestroy || activity == null || activity.isFinishing();
    }

    @Override
    public Object getParam() {
        return this;
    }

    @Override
    public Context getApplicationContext() {
        // Needs a non-null activity, unlike isDestroy, which accepts a null one.
        return activity.getApplicationContext();
    }
}
