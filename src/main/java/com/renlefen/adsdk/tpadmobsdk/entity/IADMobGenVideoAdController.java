/*
 * Rewarded-video-source contract: loadAd() takes the view, the ADIntent, the AdVideoSlot and a
 * parallel flag, alongside isReady(), showAd(), pause(), resume() and destroyAd().
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;

public interface IADMobGenVideoAdController {
    void destroyAd();

    boolean isReady();

    boolean loadAd(AdcdnVideoView view, ADIntent intent, AdVideoSlot slot, boolean mainParallel, AdcdnVideoAdListener listener);

    void pause();

    void resume();

    void showAd();
}
