/*
 * loadAd creates a RewardVideoAD for the intent's app id and place id and starts loading. showAd
 * shows it only after loadAd has succeeded, and destroyAd forgets it. isReady always answers false
 * and pause and resume do nothing, so callers learn about loading only through the listener.
 */
package com.renlefen.adsdk.gdt.video;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.renlefen.adsdk.gdt.listener.VideoLoadListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

/**
 * A GDT rewarded video; its callbacks reach the caller through VideoLoadListener.
 */
public class ADMobGenVideoAdControllerImp implements IADMobGenVideoAdController {
    private RewardVideoAD rewardVideoAD;

    @Override
    public void destroyAd() {
        rewardVideoAD = null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean loadAd(AdcdnVideoView view, ADIntent intent, AdVideoSlot slot, boolean mainParallel, AdcdnVideoAdListener listener) {
        if (view == null || view.isDestroy() || intent == null) {
            return false;
        }
        // The listener is made before the ad it listens to, so it is given none.
        rewardVideoAD = new RewardVideoAD(view.getActivity(), intent.getAppId(), intent.getAdPlaceId(),
                new VideoLoadListener(listener, null, intent));
        rewardVideoAD.loadAD();
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void showAd() {
        // Before a successful loadAd, or after destroyAd, the call does nothing.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }
}
