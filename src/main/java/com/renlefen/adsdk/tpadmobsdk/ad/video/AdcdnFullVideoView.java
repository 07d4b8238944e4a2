/*
 * Keeps the activity, ad place id and listener of a full-screen video in a FrameLayout. Loading
 * and showing go to a VideoFullConfig that is built once, from the view, the activity and the
 * orientation, and then kept for the view's life. loadAd and showAd only forward to that config.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.video;

import android.app.Activity;
import android.widget.FrameLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.VideoFullConfig;

/**
 * A full-screen video of one ad place, shown in the given orientation.
 */
public class AdcdnFullVideoView extends FrameLayout {
    private final Activity activity;
    private final String adId;
    private final VideoFullConfig videoFullConfig;
    private AdcdnVideoFullAdListener listener;

    public AdcdnFullVideoView(Activity activity, String adId, int orientation) {
        super(activity);
        this.activity = activity;
        this.adId = adId;
        // The orientation goes only into the config; the view does not keep it.
        this.videoFullConfig = new VideoFullConfig(this, activity, orientation);
    }

    public void setListener(AdcdnVideoFullAdListener listener) {
        this.listener = listener;
    }

    public AdcdnVideoFullAdListener getListener() {
        return listener;
    }

    public void loadAd() {
        videoFullConfig.adLoad();
    }

    public void showAd() {
        // Always shows on the activity given at construction.
        videoFullConfig.showAd(activity);
    }

    public String getAdId() {
        return adId;
    }

    public boolean isDestroy() {
        // There is no destroy flag here, so only a null or finishing activity counts as destroyed.
        return activity == null || activity.isFinishing();
    }
}
