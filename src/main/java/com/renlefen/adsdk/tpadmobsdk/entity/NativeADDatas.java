/*
 * One self-rendered native ad's content getters. The app draws the view itself and passes that
 * view to onExposured() and onClicked().
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

import java.util.List;

/**
 * A self-rendered native ad: its data, and the calls that report its exposure and clicks.
 */
public interface NativeADDatas {
    int getAdPatternType();

    View getAdView();

    String getSource();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
