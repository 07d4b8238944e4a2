/*
 * Shows an interstitial ad as a side effect of a React Native view: the container view stays
 * empty, and setting its posId prop loads an ad through the SDK's UnifiedInterstitialAD against
 * the current activity. This class is its own SDK listener, so a successful load arrives at
 * onADReceive, which shows the ad. The iad and posId fields carry state between prop updates,
 * letting a repeated posId reuse the existing ad object. createViewInstance must run before
 * setPosId, because setPosId reads the reactContext it stores.
 */
package com.bralalin.ad.tencent.interstitialad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.bralalin.layout.AdContainerView;

import java.util.Locale;

public class UnifiedInterstitialADActivity extends SimpleViewManager<AdContainerView> implements UnifiedInterstitialADListener {
    private static final String TAG = "UnifiedInterstitialAD";
    /**
     * Holds at most one interstitial at a time; setPosId replaces it only when posId changes.
     */
    private UnifiedInterstitialAD iad;
    private ViewGroup container;
    private String posId = "";
    private String token = "";
    /**
     * Stored by createViewInstance; setPosId dereferences it with no null check.
     */
    private ThemedReactContext reactContext;

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        AdContainerView container = new AdContainerView(reactContext);
        this.reactContext = reactContext;
        return container;
    }

    @Override
    public String getName() {
        // React Native uses this value as the native component name that JS refers to.
        return TAG;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onADReceive() {
        // This is the only place show is called, so a load that succeeds is displayed right away.
        Log.i(TAG, "广告加载成功");
        // 加载成功后展示
        iad.show();
    }
    @Override
    public void onNoAD(AdError error) {
        // Failures are only logged; nothing is sent to JS.
        Log.i(
                TAG,
                String.format(
                        Locale.getDefault(),
                        "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(),
                        error.getErrorMsg()));
    }

    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");

    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");

    }

    /**
     * Emits an event named eventName with the given map to JS through the device event
     * emitter.
     */
    public void sendTransMisson(ReactContext reactContext, String eventName, @Nullable WritableMap result) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName,result);
    }

    @ReactProp(name = "posId")
    public void setPosId(AdContainerView view,String posId) {
        Log.i(TAG, "token&posId22: "+posId);
        Activity currentActivity = null;
        if (reactContext.getCurrentActivity() != null) {
            currentActivity = reactContext.getCurrentActivity();
        }
        try {
            // With no current activity, nothing is loaded and no error is logged or reported.
            if (currentActivity != null) {
                //如果当前广告对应的posId没有变化，并且有广告UnifiedInterstitialAD实例，那么就只需loadAd再show
                if(iad == null || !this.posId.equals(posId)) {
                    this.posId = posId;
                    if(iad != null){
                        iad.close();
                        iad.destroy();
                        iad = null;
                    }
                    iad = new UnifiedInterstitialAD(currentActivity, "YOUR_TENCENT_AD_APP_ID", posId, this);
                }
                // Each posId update loads again, even for the same id, so each successful load
                // leads to another show.
                iad.loadAD(); // 加载广告，成功后在 onADReceive 中展示

                Log.i(TAG, "onADLoaded: " + "1246");
            }
        } catch (Exception e) {
            // Exceptions from construction or loading stop here and are only logged by message.
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
        }
    }

    @ReactProp(name = "token")
    public void token(AdContainerView view,String token) {
        // A non-empty token is logged as "***"; a null or empty one is logged as is.
        Log.i(TAG, "token&posId11: " + (token == null || token.isEmpty() ? token : "***"));
        this.token = token;

        // Sets the SDK's process-wide multi-process flag each time the token prop is set.
        MultiProcessFlag.setMultiProcess(true);
    }
}
