/*
 * Loads a native ad when JavaScript sets the posId prop on a container, then emits a device event
 * to JavaScript with an "err" field. createViewInstance stores the latest ThemedReactContext.
 * setPosId then picks an activity, creates an AdcdnNativeView and loads with a listener. On load,
 * adViewOf decides which view goes into the container, and "err" is "0"; on an SDK error it is
 * "-1". The reactContext, activity and adcdnNativeView fields are shared by every container this
 * manager makes, so each new view or load overwrites the values left by the previous one.
 */
package com.bralalin.ad.ohmobi_ad.nativeview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bralalin.MainActivity;
import com.bralalin.layout.AdContainerView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

/**
 * React Native manager for "OhNativeAdModul". Setting posId loads a native ad into the container
 * (the ad's own view where it has one, else its image and title) and reports the result on the
 * "IS_SHOW_AD_OhNative" event.
 */
public class OhmobiNativeView extends SimpleViewManager<AdContainerView> {
    private final static String TAG = "OhmobiNativeView";
    /**
     * Set in createViewInstance and read by setPosId. React Native creates a view before applying
     * its props, so the field is set by then.
     */
    private ThemedReactContext reactContext;
    /**
     * Kept between calls: if neither source below yields an activity, the activity from an earlier
     * call is reused.
     */
    Activity activity;
    private AdcdnNativeView adcdnNativeView;

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        AdContainerView containerView = new AdContainerView(reactContext);
        this.reactContext = reactContext;
        return containerView;
    }

    @Override
    public String getName() {
        return "OhNativeAdModul";
    }

    /**
     * Goes through RCTDeviceEventEmitter, so JavaScript listeners for eventName receive params,
     * which may be null.
     */
    public void sendTransMisson(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Builds its own view only when the SDK supplies none: a vertical layout with the image,
     * fetched from getImgUrl by AQuery, above the title. It creates these with the activity field,
     * which setPosId has set before loading.
     */
    private View adViewOf(NativeADDatas adDatas) {
        if (adDatas.getAdView() != null) {
            return adDatas.getAdView();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        new AQuery(activity).id(image).image(adDatas.getImgUrl());
        layout.addView(image);
        TextView title = new TextView(activity);
        title.setText(adDatas.getTitle());
        layout.addView(title);
        return layout;
    }

    @ReactProp(name = "posId")
    public void setPosId(final AdContainerView container, String posId) {
        if (reactContext.getCurrentActivity() != null) {
            activity = reactContext.getCurrentActivity();
        }
        // MainActivity.activityRef is consulted only when the context has no current activity; a
        // cleared reference makes activity null.
        if (reactContext.getCurrentActivity() == null && MainActivity.activityRef != null) {
            activity = MainActivity.activityRef.get();
        }
        try {
            // With no activity nothing is loaded and no event is sent, so JavaScript hears nothing
            // for this posId.
            if (activity != null) {
                adcdnNativeView = new AdcdnNativeView(activity, posId);
                adcdnNativeView.loadAd(new AdcdnNativeAdListener() {
                    @Override
                    public void onADError(String error) {
                        // The SDK's error text only reaches the log; JavaScript just receives
                        // "-1".
                        Log.e(TAG, "广告获取失败了 ::::: " + error);
                        WritableMap params = new WritableNativeMap();
                        params.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNative", params);
                    }

                    @Override
                    public void onADLoaded(NativeADDatas adDatas) {
                        View adView = adViewOf(adDatas);
                        // A view that already has a parent is not added again, because addView
                        // would throw for it. The ad is still marked exposed and reported with
                        // "0".
                        if (adView.getParent() == null) {
                            container.addView(adView);
                        }
                        // Exposure is reported against the container, after the ad view has been
                        // placed in it.
                        adDatas.onExposured(container);
                        WritableMap params = new WritableNativeMap();
                        params.putString("err", "0");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNative", params);
                    }

                    @Override
                    public void onClicked() {
                        Log.e(TAG, "广告被点击了 ::::: ");
                    }

                    @Override
                    public void onExposured() {
                        Log.e(TAG, "广告展示曝光回调 ::::: ");
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while creating the view or starting the load are only logged, and no
            // event reaches JavaScript.
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
        }
    }
}
