/*
 * A React Native view manager, registered as "OhInsertAdModul", creates an empty AdContainerView.
 * When JS sets the posId prop, it builds an AdcdnInsertView for the current Activity, attaches a
 * listener and loads the ad. Results go back to JS as "IS_SHOW_AD_OhBanner" device events whose
 * map holds "err": "0" when an ad is received, and "-1" when it fails or is closed. reactContext
 * is stored by createViewInstance and read by setPosId, so a view must be created before its prop
 * is set. The fields belong to the manager, so each new posId replaces the previous ad view.
 */
package com.bralalin.ad.ohmobi_ad.Insertview;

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
import com.bralalin.layout.AdContainerView;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;

// 插全屏广告

public class OhmobiInsertView extends SimpleViewManager<AdContainerView> {
    private String posId = "";
    private static final String TAG = "OhmobiInsertView";
    Activity activity;
    private AdcdnInsertView adcdnInsertView;
    /**
     * Overwritten by every createViewInstance call, so it holds the context of the most recently
     * created view.
     */
    private ThemedReactContext reactContext;
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f));
    }

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        AdContainerView adContainerView = new AdContainerView(reactContext);
        this.reactContext = reactContext;
        return adContainerView;
    }

    @Override
    public String getName() {
        return "OhInsertAdModul";
    }
    /**
     * Emits the event through RCTDeviceEventEmitter, and JS listeners subscribed to type receive
     * value, which may be null.
     */
    public void sendTransMisson(ReactContext reactContext, String type, @Nullable WritableMap value){
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, value);
    }
    @ReactProp(name = "posId")
    public void setPosId(final AdContainerView container, final String posId) {
        this.posId = posId;
        // getCurrentActivity returns null when no activity is current. In that case nothing is
        // loaded and no event reaches JS.
        activity = reactContext.getCurrentActivity();
        // An exception from building or loading the ad is only logged. String.valueOf turns a null
        // message into the text "null".
        try {
            if(null!=activity){
                adcdnInsertView = new AdcdnInsertView(activity,posId);
                adcdnInsertView.setListener(new AdcdnInsertitailAdListener() {
                    @Override
                    public void onADClick() {
                        Log.e(TAG, "广告被点击了 ::::: " );
                    }

                    @Override
                    public void onADExposure() {
                        Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: " );
                    }

                    // On failure JS receives err "-1", the same value a close sends, so the map
                    // alone does not tell the two apart.
                    @Override
                    public void onADFailed(String msg) {
                        Log.e(TAG, "广告获取失败了 ::::: " + msg);

                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext,"IS_SHOW_AD_OhBanner",writableMap);
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.e(TAG, "广告onADLeftApplication ::::: " );
                    }

                    @Override
                    public void onADOpen() {
                        Log.e(TAG, "广告打开成功了 ::::: " );
                    }

                    // Only this callback reports err "0", which tells JS that an ad is available.
                    @Override
                    public void onADReceiv() {
                        Log.e(TAG, "广告获取成功了 ::::: " );
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("err", "0");
                        sendTransMisson(reactContext,"IS_SHOW_AD_OhBanner",writableMap);

                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "广告被关闭了，改回调不一定会有 ::::: " );
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("err", "-1");
                        sendTransMisson(reactContext,"IS_SHOW_AD_OhBanner",writableMap);
                    }
                });
                // The listener is attached before loadAd, so it is in place for any callback the
                // load triggers.
                adcdnInsertView.loadAd();

            }

        }catch (Exception e){

            Log.i("拉取广告异常", String.valueOf(e.getMessage()));

        }
    }

}
