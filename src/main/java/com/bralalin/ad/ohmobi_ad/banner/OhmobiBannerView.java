/*
 * Wraps each ad container view from React Native in a banner ad from an ad SDK and reports the
 * load result to JavaScript. Setting the posId prop picks an activity (the React context's current
 * one, otherwise MainActivity.activityRef), builds a banner for that id, swaps it into the
 * container and starts loading. The listener and the exception path report through sendTransMisson
 * as an IS_SHOW_AD_OhBanner device event. Its err field is "0" when an ad is received and "-1" on
 * failure, close or a thrown exception. createViewInstance must run before setPosId, because
 * setPosId reads the reactContext it stores.
 */
package com.bralalin.ad.ohmobi_ad.banner;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bralalin.MainActivity;
import com.bralalin.layout.AdContainerView;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;

public class OhmobiBannerView extends SimpleViewManager<AdContainerView> {
    private final static String TAG = "OhmobiBannerView";
    /**
     * Set by createViewInstance and overwritten by each later call, so setPosId and every event
     * send use whichever context was stored last.
     */
    private ThemedReactContext reactContext;
    private String posId = "";
    /**
     * Resolved again by each setPosId call. It keeps its earlier value when the context has no
     * current activity and MainActivity.activityRef is null.
     */
    Activity activity;
    /**
     * Holds only the banner created by the latest setPosId call on any view of this manager.
     */
    private AdcdnBannerView adcdnBannerView;



    /**
     * Sizes a banner to the full screen width with a 6.4:1 aspect: a 1080-pixel-wide display gives
     * a height of round(1080 / 6.4) = round(168.75) = 169. It reads activity, so setPosId must
     * have resolved one first.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        AdContainerView containerView = new AdContainerView(reactContext);
        this.reactContext = reactContext;
        return containerView;
    }

    @Override
    public String getName() {
        // JavaScript looks this manager up by this name, so changing it breaks the component
        // lookup on the JS side.
        return "OhBannerAdModul";
    }

    /**
     * Emits eventName with params through the given context's device event emitter, where JS
     * listeners subscribe by name.
     */
    public void sendTransMisson(ReactContext reactContext,
                                String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }


    /**
     * React Native calls this after the view exists, each time the posId prop is set or changed.
     */
    @ReactProp(name = "posId")
    public void setPosId(AdContainerView adContainerView, String posId) {
        this.posId = posId;

        // The current activity is preferred. MainActivity.activityRef is the fallback, and its
        // get() result is assigned even when it is null.
        if (this.reactContext.getCurrentActivity() != null) {
            this.activity = this.reactContext.getCurrentActivity();
        }

        if (this.reactContext.getCurrentActivity() == null) {
            if (MainActivity.activityRef != null) {
                this.activity = MainActivity.activityRef.get();
            }
        }

        try {
            // With no activity, no banner is created and JS gets no IS_SHOW_AD_OhBanner event at
            // all; a banner that cannot be created or loaded sends "-1".
            if (activity != null) {
                // The banner is bound to the chosen activity and to the posId of this call.
                adcdnBannerView = new AdcdnBannerView(activity, posId);
                adcdnBannerView.setListener(new AdcdnBannerAdListener() {

                    // 广告被点击
                    @Override
                    public void onADClick() {
                        Log.e(TAG, "广告被点击了 ::::: ");
                    }

                    // 广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败
                    @Override
                    public void onADExposure() {
                        Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
                    }


                    // 广告获取失败了
                    @Override
                    public void onADFailed(String error) {
                        Log.e(TAG, "广告获取失败了 ::::: " + error);
                        WritableMap params = new WritableNativeMap();
                        // Failure and close both send "-1", so JS cannot tell them apart from this
                        // event alone.
                        params.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhBanner", params);
                    }

                    // 广告获取成功了
                    @Override
                    public void onADReceiv() {
                        Log.e(TAG, "广告获取成功了 ::::: ");
                        WritableMap params = new WritableNativeMap();
                        // "0" is sent only here, when the SDK reports a received ad.
                        params.putString("err", "0");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhBanner", params);

                    }

                    // 广告被关闭了
                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "广告被关闭了，改回调不一定会有 ::::: ");
                        WritableMap params = new WritableNativeMap();
                        params.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhBanner", params);
                    }
                });
                // The banner is attached before loadAd. A posId update destroys and removes the
                // container's earlier banner first.
                if (adContainerView.getChildAt(0) instanceof AdcdnBannerView) {
                    ((AdcdnBannerView) adContainerView.getChildAt(0)).destroy();
                }
                adContainerView.removeAllViews();
                adContainerView.addView(adcdnBannerView);
                adcdnBannerView.loadAd();
            }
        } catch (Exception e) {
            // Any exception while creating, attaching or loading the banner is logged and reported
            // as "-1", the same value the listener sends for failures.
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
            WritableMap params = new WritableNativeMap();
            params.putString("err", "-1");
            sendTransMisson(reactContext, "IS_SHOW_AD_OhBanner", params);
        }
    }
}
