/*
 * Exposes a React Native view component named OhNativeExpress that loads one express ad into an
 * AdContainerView and reports the outcome to JavaScript. React Native calls createViewInstance to
 * build the container and store the themed context. It then calls setPosId when the posId prop
 * arrives, which picks an activity, builds the SDK view for that position and starts loading. The
 * listener puts the delivered ad view into the container and emits IS_SHOW_AD_OhNativeExpress with
 * err "0" on success, or "-1" on error, on close or on a thrown exception. The token prop is only
 * stored.
 */
package com.bralalin.ad.ohmobi_ad.nativeexpress;

import android.app.Activity;
import android.util.Log;
import android.view.View;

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
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;

import java.lang.ref.WeakReference;

public class OhNativeExpress extends SimpleViewManager<AdContainerView> {
    private static final String TAG = "OhNativeExpress";
    /**
     * Holds the SDK view from the latest load; every setPosId call that finds an activity replaces
     * it.
     */
    private AdcdnNativeExpressView adcdnNativeExpressView;
    /**
     * Kept between calls: if neither the context nor MainActivity.activityRef yields an activity,
     * setPosId reuses the one from an earlier call.
     */
    Activity activity;
    /**
     * Overwritten by every createViewInstance call and read by setPosId and all listeners, so with
     * several instances the context of the most recently created view is used.
     */
    private ThemedReactContext reactContext;
    private String posId = "";
    private String token = "";

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        //创建View
        Log.i(TAG, "token&posId111: " + reactContext.getCurrentActivity());
        AdContainerView containerView = new AdContainerView(reactContext);
        // This has to be set before any prop setter runs, because setPosId calls
        // reactContext.getCurrentActivity() straight away.
        this.reactContext = reactContext;
        return containerView;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Emits a device event that JavaScript receives through DeviceEventEmitter listeners
     * registered under emitKey; params may be null.
     */
    public void sendTransMisson(ReactContext reactContext, String emitKey, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(emitKey, params);
    }


    /**
     * Runs each time the posId prop is set or changed, and each run starts a fresh load into the
     * same container.
     */
    @ReactProp(name = "posId")
    public void setPosId(AdContainerView container, String posId) {
        Log.i(TAG, "token&posId22: " + reactContext.getCurrentActivity());
        this.posId = posId;
        if (reactContext.getCurrentActivity() != null) {
            activity = reactContext.getCurrentActivity();
        }
        // Fall back to the main activity when the context has none
        if (reactContext.getCurrentActivity() == null) {
            // A cleared WeakReference makes get() return null, which leaves activity null and
            // skips the load below.
            WeakReference<MainActivity> activityRef = MainActivity.activityRef;
            if (activityRef != null) {
                activity = activityRef.get();
            }
        }

        // Only exceptions thrown synchronously while constructing or starting the load land in the
        // catch; failures reported later come through onADError.
        try {
            if (activity != null) {
                Log.i(TAG, "activity not null: " + posId);
                        adcdnNativeExpressView = new AdcdnNativeExpressView(activity, posId);
                        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
                            @Override
                            public void onADError(String error) {
                                //广告下载失败
                                Log.e(TAG, "广告下载失败 ::::: ");
                                WritableMap writableMap = new WritableNativeMap();
                                writableMap.putString("err", "-1");
                                sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress", writableMap);
                            }

                            @Override
                            public void onADReceiv(View mExpressADView) {
                                //广告下载成功
                                // 容器只放这一次加载的广告
                                container.removeAllViews();
                                container.addView(mExpressADView);
                                Log.e(TAG, "广告下载成功 ::::: ");
                                WritableMap writableMap = new WritableNativeMap();
                                // "0" is the only success value; every other path sends "-1".
                                writableMap.putString("err", "0");
                                sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress", writableMap);
                            }

                            @Override
                            public void onAdClose(View mExpressADView) {
                                //广告关闭
                                WritableMap writableMap = new WritableNativeMap();
                                // A close sends the same "-1" as a failure, so JavaScript cannot
                                // tell the two apart from this payload.
                                writableMap.putString("err", "-1");
                                sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress", writableMap);
                            }

                            // Clicks and exposure reports are only logged, and no event reaches
                            // JavaScript for them.
                            @Override
                            public void onClicked(View mExpressADView) {
                                //广告被点击
                                Log.e(TAG, "广告被点击了 ::::: ");
                            }

                            @Override
                            public void onExposured(View mExpressADView) {
                                //广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败
                                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
                            }
                        });

            } else {
                // No load and no event here, so JavaScript hears nothing for this posId.
                Log.i(TAG, "activity null: " + posId);
            }
        } catch (Exception e) {
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("err", "-1");
            sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress", writableMap);
        }
    }

    /**
     * Stores the token prop; nothing in this class reads it.
     */
    @ReactProp(name = "token")
    public void token(AdContainerView container, String token) {
        Log.i(TAG, "token&posId11: " + token);
        this.token = token;
    }

}
