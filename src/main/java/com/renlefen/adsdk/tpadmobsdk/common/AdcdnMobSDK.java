/*
 * Serves as the SDK's lazily created singleton entry point. initSdk keeps the application context
 * and app id, which SDKUtil reads back for its preferences and requests, and then asks SDKUtil to
 * fetch the configuration. When that fetch answers, initPlatforms reads the stored configuration
 * and collects one app id per platform named by its sources. It then builds and calls each
 * platform's SdkInitImp through ControllerImpTool. initSdk therefore has to run before anything
 * touches SDKUtil.
 */
package com.renlefen.adsdk.tpadmobsdk.common;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's entry. initSdk keeps the app's context and id, fetches the app's ad-place
 * configuration, stores it, and sets up each platform that the configuration names.
 */
public class AdcdnMobSDK {
    private static AdcdnMobSDK instance;
    private Context context;
    private String appId;

    public static synchronized AdcdnMobSDK instance() {
        if (instance == null) {
            instance = new AdcdnMobSDK();
        }
        return instance;
    }

    public void initSdk(Context context, String appId) {
        // The application context is kept so the singleton holds no activity. Both fields are set
        // before fetchConfig, whose URL and storage read them back.
        this.context = context.getApplicationContext();
        this.appId = appId;
        // initPlatforms runs after the answer even when the answer is not stored, and then works
        // from the configuration stored earlier.
        SDKUtil.getInstance().fetchConfig(this::initPlatforms);
    }

    /** Calls init of each named platform once, with its source's app id. */
    private void initPlatforms() {
        // Re-reads the stored copy, so an answer that was rejected still leaves the last good
        // configuration in use.
        SDKUtil.getInstance().setSpConfig();
        JSONObject places = SDKUtil.getInstance().getAdPlaces();
        // When no configuration has ever been stored, no platform is set up.
        if (places == null) {
            return;
        }
        Map<String, String> appIds = new LinkedHashMap<>();
        for (Iterator<String> ids = places.keys(); ids.hasNext(); ) {
            JSONArray sources = places.optJSONArray(ids.next());
            for (int i = 0; sources != null && i < sources.length(); i++) {
                JSONObject source = sources.optJSONObject(i);
                // The first source met for a markName wins. For example, places A [gdt appId 1,
                // toutiao appId 2] and B [gdt appId 3] give gdt 1 and toutiao 2.
                if (source != null && !appIds.containsKey(source.optString("markName"))) {
                    appIds.put(source.optString("markName"), source.optString("appId"));
                }
            }
        }
        for (Map.Entry<String, String> platform : appIds.entrySet()) {
            // A platform without a buildable SdkInitImp is skipped silently; a class that is not
            // an ISdkInit would throw ClassCastException at this cast.
            ISdkInit sdkInit = (ISdkInit) ControllerImpTool.getClassInstance(ControllerImpTool.getSdkInitImp(platform.getKey()));
            if (sdkInit != null) {
                ADIntent intent = new ADIntent();
                intent.setAppId(platform.getValue());
                // The sdk name comes from the init class itself, not from markName.
                intent.setSdkName(sdkInit.getPlatform());
                sdkInit.init(intent);
            }
        }
    }

    public Context getAdMobSdkContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
