/*
 * createSplashContainer makes a RelativeLayout that fills its parent, in the AdcdnSplashView's
 * activity. loadAd builds the skip view and a SplashAD whose GDTSplashADListener gets the caller's
 * listener, the intent, the view, the skip view and the container, then starts fetchAndShowIn.
 * Both methods stop early when the view is null or destroyed.
 */
package com.renlefen.adsdk.gdt.splash;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.renlefen.adsdk.gdt.listener.GDTSplashADListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenSplashAdController;

/**
 * Shows a GDT open-screen ad in a full-size container, with the skip view of gdt_sp_default_jump.
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {
    private SplashAD splashAD;

    @Override
    public RelativeLayout createSplashContainer(AdcdnSplashView view, boolean fullScreen) {
        if (view == null || view.isDestroy()) {
            return null;
        }
        RelativeLayout container = new RelativeLayout(view.getActivity());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public boolean loadAd(AdcdnSplashView view, RelativeLayout container, ADIntent intent, AdcdnSplashAdListener listener) {
        if (view == null || view.isDestroy() || container == null || intent == null) {
            // Returning false means no ad was started and the listener will not be called by this
            // controller.
            return false;
        }
        TextView skipView = GDTSplashADListener.initSkipView(view.getActivity());
        splashAD = new SplashAD(view.getActivity(), skipView, intent.getAppId(), intent.getAdPlaceId(),
                new GDTSplashADListener(listener, intent, view, skipView, container), 0);
        splashAD.fetchAndShowIn(container);
        return true;
    }

    @Override
    public void destroyAd() {
        // Only drops the reference; this method does not stop an ad already on screen.
        splashAD = null;
    }
}
