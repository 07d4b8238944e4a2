/*
 * Wraps the container an information ad is shown in. destroy empties the container when it is a
 * ViewGroup and then detaches it from its parent. The field is not cleared, so
 * getInformationAdView still returns the now empty view.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.entity.information;

import android.view.View;
import android.view.ViewGroup;

import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

/**
 * An information ad's view: the container it is shown in.
 */
public class ADMobGenInformationImp implements IADMobGenInformationView {
    private View informationAdView;

    public void setInformationAdView(View informationAdView) {
        this.informationAdView = informationAdView;
    }

    @Override
    public View getInformationAdView() {
        return informationAdView;
    }

    /** Empties the view and takes it off the screen. */
    @Override
    public void destroy() {
        if (informationAdView instanceof ViewGroup) {
            ((ViewGroup) informationAdView).removeAllViews();
        }
        // This is checked apart from the first step, since any View can have a ViewGroup parent;
        // with no view or no parent, nothing happens.
        if (informationAdView != null && informationAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) informationAdView.getParent()).removeView(informationAdView);
        }
    }
}
