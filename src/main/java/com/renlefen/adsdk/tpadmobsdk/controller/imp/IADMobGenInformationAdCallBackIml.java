/*
 * Takes the view a platform adapter delivers and moves it into the container held by the
 * ADMobGenInformationImp. It then reports that same ADMobGenInformationImp, not the platform's
 * own, to the information ad's listener. Exposure, click and failure pass on unchanged. Each call
 * reads the listener at that moment and skips it when it is null.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import android.view.View;
import android.view.ViewGroup;

import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

/**
 * Puts the view a platform received into the config's container and hands the container and the
 * other callbacks on to the information ad's own listener.
 */
public class IADMobGenInformationAdCallBackIml implements IADMobGenInformationAdCallBack {
    private final AdcdnInformation information;
    private final ADMobGenInformationImp informationImp;

    public IADMobGenInformationAdCallBackIml(AdcdnInformation information, ADMobGenInformationImp informationImp, boolean isInView, ADIntent intent) {
        this.information = information;
        this.informationImp = informationImp;
    }

    @Override
    public void onADReceiv(IADMobGenInformationView adView) {
        // The held view has to be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup container = (ViewGroup) informationImp.getInformationAdView();
        View view = adView.getInformationAdView();
        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears any earlier ad, so the container holds only the newest view.
        container.removeAllViews();
        container.addView(view);
        if (information.getListener() != null) {
            // The app always gets the same informationImp object, so a reference it keeps stays
            // the one that shows the newest ad.
            information.getListener().onADReceiv(informationImp);
        }
    }

    @Override
    public void onADExposure() {
        if (information.getListener() != null) {
            information.getListener().onADExposure();
        }
    }

    @Override
    public void onADClick() {
        if (information.getListener() != null) {
            information.getListener().onADClick();
        }
    }

    @Override
    public void onADFailed(String msg) {
        if (information.getListener() != null) {
            information.getListener().onADFailed(msg);
        }
    }
}
