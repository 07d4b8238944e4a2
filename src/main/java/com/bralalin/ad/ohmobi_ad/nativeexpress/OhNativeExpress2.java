/*
 * Exposes a React Native component registered as OhNativeExpress2 that fills an AdContainerView2
 * with an express ad and reports the result to JavaScript. After createViewInstance stores the
 * themed context, each posId update resolves an activity, builds the SDK view for that position
 * and begins loading. On delivery the listener replaces the container's children with the ad view
 * and emits IS_SHOW_AD_OhNativeExpress2 with err "0"; errors, closes and thrown exceptions emit
 * "-1". Its log lines share the OhNativeExpress tag.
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
import com.bralalin.layout.AdContainerView2;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;

import java.lang.ref.WeakReference;

public class OhNativeExpress2 extends SimpleViewManager<AdContainerView2> {
    private static final String TAG = "OhNativeExpress";
    /**
     * Points at the SDK view of the most recent load and is overwritten by each later one.
     */
    private AdcdnNativeExpressView adcdnNativeExpressView;
    /**
     * Survives across calls; when neither lookup below finds an activity, the value from a
     * previous call is used.
     */
    Activity activity;
    /**
     * Shared by all views this manager creates and replaced by each new one, so events go through
     * the newest view's context.
     */
    private ThemedReactContext reactContext;
    private String posId = "";
    private String token = "";

    @Override
    protected AdContainerView2 createViewInstance(ThemedReactContext reactContext) {
        //创建View
        AdContainerView2 containerView = new AdContainerView2(reactContext);
        // The posId setter reads this field without a null check, so it depends on this assignment
        // happening first.
        this.reactContext = reactContext;
        return containerView;
    }

    @Override
    public String getName() {
        // JS must use this exact component name.
        return "OhNativeExpress2";
    }

    /**
     * Delivers params to JavaScript listeners registered for emitKey on DeviceEventEmitter.
     */
    public void sendTransMisson(ReactContext reactContext, String emitKey, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(emitKey, params);
    }


    /**
     * Every posId change triggers another load targeting the same container.
     */
    @ReactProp(name = "posId")
    public void setPosId(AdContainerView2 container, String posId) {
        Log.i(TAG, "token&posId22: " + posId);
        this.posId = posId;
        if (reactContext.getCurrentActivity() != null) {
            activity = reactContext.getCurrentActivity();
        }
        // Fall back to the main activity when the context has none
        if (reactContext.getCurrentActivity() == null) {
            // If the weak reference was cleared, activity becomes null and nothing loads and
            // nothing is emitted.
            WeakReference<MainActivity> activityRef = MainActivity.activityRef;
            if (activityRef != null) {
                activity = activityRef.get();
            }
        }
        // The catch only sees exceptions raised while creating or starting the load; later
        // failures are delivered to onADError.
        try {
            if (activity != null) {
                adcdnNativeExpressView = new AdcdnNativeExpressView(activity, posId);
                adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
                    @Override
                    public void onADError(String error) {
                        //广告下载失败
                        Log.e(TAG, "广告下载失败 ::::: ");
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress2", writableMap);
                    }

                    @Override
                    public void onADReceiv(View mExpressADView) {
                        //广告下载成功
                        // 容器只放这一次加载的广告
                        container.removeAllViews();
                        container.addView(mExpressADView);
                        Log.e(TAG, "广告下载成功 ::::: ");
                        WritableMap writableMap = new WritableNativeMap();
                        // "0" marks success; each other outcome sends "-1".
                        writableMap.putString("err", "0");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress2", writableMap);
                    }

                    @Override
                    public void onAdClose(View mExpressADView) {
                        //广告关闭
                        WritableMap writableMap = new WritableNativeMap();
                        // A close sends the failure value as well, so both look identical to
                        // JavaScript.
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress2", writableMap);
                    }

                    // Click and exposure callbacks only log; JavaScript receives no event for
                    // either.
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

            }
        } catch (Exception e) {
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("err", "-1");
            sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpress2", writableMap);
        }
    }

    /**
     * Keeps the token prop; no code in this class uses it.
     */
    @ReactProp(name = "token")
    public void token(AdContainerView2 container, String token) {
        Log.i(TAG, "token&posId11: " + token);
        this.token = token;
    }

}
