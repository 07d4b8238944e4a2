/*
 * Exposes a React Native component named OhNativeExpressPic that loads a native model ad, puts its
 * view into an AdContainerView and reports to JavaScript. createViewInstance saves the themed
 * context, and the posId prop setter then resolves an activity, creates the model view and starts
 * loading. On delivery the listener swaps in the ad's view, calls the ad data's onExposured with
 * the container, and emits IS_SHOW_AD_OhNativeExpressPic with err "0". Errors, closes and thrown
 * exceptions emit "-1". Unlike the express managers, it has no token prop.
 */
package com.bralalin.ad.ohmobi_ad.nativeexpress;

import android.app.Activity;
import android.util.Log;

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
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import java.lang.ref.WeakReference;

public class OhNativeExpressPic extends SimpleViewManager<AdContainerView> {
    private static final String TAG = "OhNativeExpressPic";
    /**
     * Replaced by each load that finds an activity, so it always refers to the latest model view.
     */
    private AdcdnNativeModelView adcdnNativeModelView;
    /**
     * Left over from earlier calls, so a failed lookup below reuses the previous activity.
     */
    Activity activity;
    /**
     * Each new view overwrites this shared field, and every later load and emitted event uses the
     * newest context.
     */
    private ThemedReactContext reactContext;
    private String posId = "";
    private String token = "";

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        //创建View
        AdContainerView containerView = new AdContainerView(reactContext);
        // Needed before the posId setter runs, since that setter calls getCurrentActivity() on
        // this field without checking for null.
        this.reactContext = reactContext;
        return containerView;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * JavaScript gets params by listening for emitKey on DeviceEventEmitter.
     */
    public void sendTransMisson(ReactContext reactContext, String emitKey, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(emitKey, params);
    }


    /**
     * Each posId change starts another load into the same container.
     */
    @ReactProp(name = "posId")
    public void setPosId(AdContainerView container, String posId) {
        Log.i(TAG, "token&posId22: " + posId);
        this.posId = posId;
        if (reactContext.getCurrentActivity() != null) {
            activity = reactContext.getCurrentActivity();
        }
        // Fall back to the main activity when the context has none
        if (reactContext.getCurrentActivity() == null) {
            // A cleared weak reference yields null here, so no load starts and no event is sent.
            WeakReference<MainActivity> activityRef = MainActivity.activityRef;
            if (activityRef != null) {
                activity = activityRef.get();
            }
        }
        // Only exceptions raised while building or starting the load reach the catch; later
        // failures go to onADError.
        try {

            if (activity != null) {
                adcdnNativeModelView = new AdcdnNativeModelView(activity, posId);
                adcdnNativeModelView.loadAd(new AdcdnNativeModelAdListener() {
                    @Override
                    public void onADError(String error) {
                        //广告下载失败

                        Log.e(TAG, "广告下载失败 ::::: ");
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpressPic", writableMap);
                    }

                    @Override
                    public void onADReceiv(NativeModelADDatas nativeModelADDatas) {
                        // 容器只放这一次加载的广告
                        container.removeAllViews();
                        container.addView(nativeModelADDatas.getADView());
                        // Called after the ad view has been added, so the container passed in
                        // already holds it.
                        nativeModelADDatas.onExposured(container);
                        //广告下载成功
                        Log.e(TAG, "广告下载成功 ::::: ");
                        WritableMap writableMap = new WritableNativeMap();
                        // Success is the only case that reports "0".
                        writableMap.putString("err", "0");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpressPic", writableMap);
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        WritableMap writableMap = new WritableNativeMap();
                        // Closing reports "-1", the same value as a failure.
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpressPic", writableMap);
                    }

                    // Clicks and exposure callbacks are only logged; nothing is emitted to
                    // JavaScript.
                    @Override
                    public void onClicked() {
                        //广告被点击
                        Log.e(TAG, "广告被点击了 ::::: ");
                    }

                    @Override
                    public void onExposured() {
                        //广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败
                        Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
                    }
                });

            }
        } catch (Exception e) {
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("err", "-1");
            sendTransMisson(reactContext, "IS_SHOW_AD_OhNativeExpressPic", writableMap);
        }
    }

}
