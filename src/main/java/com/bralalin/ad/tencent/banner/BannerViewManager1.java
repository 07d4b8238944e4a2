/*
 * Backs a React Native native view named "AdModul1" whose AdContainerViewTwo container shows a
 * UnifiedBannerView banner ad and tells JavaScript whether one is showing. createViewInstance
 * makes each container and records the context. The posId prop then triggers teardown of the old
 * banner and the creation, loading and attachment of a new one. The manager listens to its own
 * banners. The IS_SHOW_AD_Banner1 event carries err "0" on receipt and "-1" on close or load
 * failure. Fields reactContext, activity and bv are shared by all containers of this manager and
 * hold the values from the latest call.
 */
package com.bralalin.ad.tencent.banner;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.bralalin.MainActivity;
import com.bralalin.layout.AdContainerViewTwo;

import java.util.Locale;
import java.util.Set;

public class BannerViewManager1 extends SimpleViewManager<AdContainerViewTwo> implements View.OnClickListener, UnifiedBannerADListener {
    private static final String TAG = BannerViewManager1.class.getSimpleName();
    /**
     * Replaced on every createViewInstance call. Events and the activity lookup in setPosId both
     * go through it.
     */
    private ThemedReactContext reactContext;
    private String posId = "";
    /**
     * Holds the newest banner from setPosId. onADClosed destroys and clears it, and onADClicked
     * inspects it.
     */
    private UnifiedBannerView bv;
    /**
     * Left unchanged when setPosId finds neither a current activity nor a fallback, so an earlier
     * activity is reused.
     */
    Activity activity;


    /**
     * For example, a 720-pixel-wide display gives 720 / 6.4 = 112.5, which rounds to a height of
     * 113. activity must be non-null, which setPosId checks first.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // full screen width, height at a 6.4:1 banner ratio
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4F));
    }

    @Override
    public String getName() {
        // The JavaScript side must request the view by this name.
        return "AdModul1";
    }

    @Override
    protected AdContainerViewTwo createViewInstance(ThemedReactContext reactContext) {
        AdContainerViewTwo adContainerView = new AdContainerViewTwo(reactContext);
        // Props are applied only after the view exists, so this assignment is in place before
        // setPosId uses it.
        this.reactContext = reactContext;
        return adContainerView;
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick");
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
        //通信与RN互调
        WritableMap params = new WritableNativeMap();
        params.putString("err","0");
        // err "0" signals a loaded banner. The other callbacks send "-1" on the same event.
        sendTransMisson(reactContext,"IS_SHOW_AD_Banner1" , params);
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        // Guarded so that a second close does nothing harmful. bv is nulled after destroy.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        //通信与RN互调
        WritableMap params = new WritableNativeMap();
        params.putString("err","-1");
        sendTransMisson(reactContext,"IS_SHOW_AD_Banner1" , params);
    }

    @Override
    public void onADClicked() {
        // Logs the clickUrl value from the ext map, or "2" if the map is null.
        Log.i(TAG, "onADClicked : " + (bv.getExt() != null ? bv.getExt().get("clickUrl") : "2"));
        Log.i(TAG, "Clicked : 12345678" + bv);
        // After this early return, the code below can read the ext map without a null check.
        if (bv.getExt() == null) {
            return;
        }
        Set<String> keys = bv.getExt().keySet();
        Log.i(TAG, "Clicked : " + "123456789" + keys.size());
        // Logs the banner once per key in the ext map. For example, three keys give three
        // identical lines.
        for (int i = 0; i < keys.size(); i++) {
            Log.i(TAG, "Clicked : " + "12345678" + bv);
        }
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // The error code and message are formatted with the default locale.
        String msg = String.format(Locale.getDefault(), "onNoAD1, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        Log.i(TAG, msg);
        //通信与RN互调
        WritableMap params = new WritableNativeMap();
        params.putString("err","-1");
        sendTransMisson(reactContext,"IS_SHOW_AD_Banner1" , params);
    }


    //发送通知
    public void sendTransMisson(ReactContext reactContext, String event, @Nullable WritableMap param) {
        // Sends the event and optional payload to JavaScript through React Native's
        // RCTDeviceEventEmitter.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, param);
    }




    /**
     * Called whenever JavaScript sets posId on a container. Each call replaces that container's
     * banner.
     */
    @ReactProp(name = "posId")
    public void setPosId(AdContainerViewTwo adContainerView, String posId) {
        this.posId = posId;
        // Prefers the context's current activity and falls back to MainActivity.activityRef only
        // when there is none.
        if (reactContext.getCurrentActivity() != null) {
            this.activity = reactContext.getCurrentActivity();
        }

        if (reactContext.getCurrentActivity() == null &&  MainActivity.activityRef != null) {
            this.activity = MainActivity.activityRef.get();
        }

        // Exceptions from teardown, creation, loading or attaching are logged and not rethrown.
        // String.valueOf keeps a null message printable.
        try {
            if (activity != null) {
                // The container's earlier banner is destroyed and removed, so each container holds
                // one banner; the banners of other containers stay.
                if (adContainerView.getChildAt(0) instanceof UnifiedBannerView) {
                    ((UnifiedBannerView) adContainerView.getChildAt(0)).destroy();
                }
                adContainerView.removeAllViews();
                //创建广告
                bv = new UnifiedBannerView(activity, "YOUR_GDT_APP_ID", posId, this);
                // 30 is handed to the banner as its refresh interval.
                bv.setRefresh(30);
                // The load begins before the view joins the container. The outcome arrives through
                // this listener's callbacks.
                bv.loadAD();
                adContainerView.addView(bv, getUnifiedBannerLayoutParams());
            }
        } catch (Exception e) {
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
        }

    }
}
