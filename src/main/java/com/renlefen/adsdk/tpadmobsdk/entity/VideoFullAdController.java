/*
 * Full-screen-video-source contract: loadAd() takes a Context, the view, the ADIntent, an
 * orientation and the listener, and showAd() needs a Context of its own.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;

public interface VideoFullAdController {
    void destroyAd();

    boolean loadAd(Context context, AdcdnFullVideoView view, ADIntent intent, int orientation, AdcdnVideoFullAdListener listener);

    void showAd(Context context);
}
