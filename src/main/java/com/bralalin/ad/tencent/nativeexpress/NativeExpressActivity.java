/*
 * Loads a native express ad into a React Native container view whenever the view's posId prop is
 * set, and reports the outcome to JS. setPosId picks an activity (the current one, or else
 * MainActivity.activityRef), builds a NativeExpressAD whose listener captures that container, and
 * requests one ad. On load, the listener swaps the new ad view into the container, renders it, and
 * emits "IS_SHOW_AD_NativeExpress" with err "0". Closing the ad or getting no ad emits the same
 * event with err "-1". A click is posted to the backend with the ad's title and description, but
 * only if the token prop is non-empty. The token, activity and nativeExpressADView fields are
 * shared by every container this manager serves.
 */
package com.bralalin.ad.tencent.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.bralalin.MainActivity;
import com.bralalin.network.ApiRequestHelper;
import com.bralalin.layout.AdContainerView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressActivity extends SimpleViewManager<AdContainerView> implements OnClickListener {
    private final static String TAG = "NativeExpressActivity";
    /**
     * Package-private; keeps the activity chosen by the most recent setPosId, and click reporting
     * uses it as the request context.
     */
    Activity           activity;
    private   ThemedReactContext reactContext;
    /**
     * Overwritten by every successful load, so it holds the latest ad view, whichever container
     * received it.
     */
    private   NativeExpressADView nativeExpressADView;
    private   String             posId = "";
    /**
     * Read when a click happens, so a click report uses the token in effect at that moment, not at
     * load time.
     */
    private   String             token = "";

    /**
     * Attached only to video-pattern ads in onADLoaded; every callback only logs.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            // getVideoInfo returns null without a player, so this log then ends in "null".
            Log.i(TAG, "onVideoInit: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i(TAG, "onVideoStart: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPause: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i(TAG, "onVideoComplete: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };

    @Override
    protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
        AdContainerView container = new AdContainerView(reactContext);
        this.reactContext = reactContext;
        return container;
    }

    @Override
    public String getName() {
        // Name that JS uses for this native component.
        return "AdNative";
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a one-line summary of the bound ad data for logging, or returns null when no data is
     * bound. patternType, ecpm and ECPMLevel are appended one after another with no separator
     * between them.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if(adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            infoBuilder.append("ecpm:").append(adData.getECPM());
            infoBuilder.append("ECPMLevel:").append(adData.getECPMLevel());

            // 2: video ad pattern
            if(adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel());
            return infoBuilder.toString();
        }
        return null;
    }
    private ADSize getMyADSize() {
        // Requests an ad that fills the container width, with height chosen by the SDK.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }
    /**
     * Formats state, duration and position as one string, or returns null when there is no player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if(videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
                    + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }
    public void sendTransMisson(ReactContext reactContext, String eventName, @Nullable WritableMap result) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, result);
    }
    // code to fetch video playback policy
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        int policy = 0;
        if (videoPolicy == 1) {
            return 1;
        }
        if (videoPolicy == 0) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null result is treated the same as disconnected.
            if (info == null || !info.isConnected()) {
                policy = 2;
            } else {
                policy = 1;
            }
        } else if (videoPolicy == 2) {
            policy = 2;
        }
        return policy;
    }

    @ReactProp(name = "posId")
    public void setPosId(AdContainerView view,String posId) {
        Log.i(TAG, "token&posId22: "+posId);
        // posId is stored before the activity check, so it is kept even when no load happens.
        this.posId = posId;
        if (reactContext.getCurrentActivity() != null) {
            activity = reactContext.getCurrentActivity();
        }
        // Falls back to MainActivity's weak reference. If activityRef itself is null, the field
        // keeps whatever activity an earlier call stored.
        if (reactContext.getCurrentActivity() == null) {
            WeakReference<MainActivity> activityRef = MainActivity.activityRef;
            if (activityRef != null) {
                activity = activityRef.get();
            }
        }
        try {
            if (activity != null) {
                // A new loader is built on every posId update. Its listener captures `view`, so
                // callbacks act on the container this prop was set for.
                NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, getMyADSize(), "YOUR_TENCENT_AD_APP_ID", posId,
                        new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onADLoaded(List<NativeExpressADView> views) {
                                // views.get(0) assumes a non-empty list; loadAD(1) below asks for
                                // one ad.
                                Log.i(TAG, "onADLoaded: " + views.size());
                                // This view's previous ad is destroyed and removed before it is
                                // replaced; the ads of other views stay.
                                if (view.getChildAt(0) instanceof NativeExpressADView) {
                                    ((NativeExpressADView) view.getChildAt(0)).destroy();
                                }
                                // Clears the container so that only the new ad view remains in it.
                                view.removeAllViews();
                                nativeExpressADView = views.get(0);
                                Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
                                // 2: video ad pattern
                                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                                    // The media listener is attached only when the pattern type is
                                    // 2 (video).
                                    nativeExpressADView.setMediaListener(mediaListener);
                                }
                                // The view is added before render; render results reach
                                // onRenderSuccess and onRenderFail, which only log.
                                view.addView(nativeExpressADView);
                                nativeExpressADView.render();

                                // err "0" is sent once the ad is loaded, before rendering has
                                // finished.
                                WritableMap result = new WritableNativeMap();
                                result.putString("err", "0");
                                sendTransMisson(reactContext, "IS_SHOW_AD_NativeExpress", result);
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onRenderFail");
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onRenderSuccess");
                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onADExposure");
                            }

                            @Override
                            public void onADClicked(final NativeExpressADView nativeExpressADView) {
                                String title = nativeExpressADView.getBoundData().getTitle();
                                String desc = nativeExpressADView.getBoundData().getDesc();
                                Log.i(TAG, "onADClicked"+nativeExpressADView.ext.get("clickUrl")+":::"+title+"::"+desc);
                                //点击上报
                                if(token != null && !"".equals(token)){
                                    JSONObject adDataRequestParams = new JSONObject();
                                    try {
                                        adDataRequestParams.put("title", title);
                                        adDataRequestParams.put("desc", desc);
                                        adDataRequestParams.put("access_token", token);
                                        adDataRequestParams.put("type", "tencent");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Posts the click record to a relative API path. The response
                                    // and any Volley error are only logged.
                                    ApiRequestHelper.post(activity,"/api/ad_data/advertising_record", adDataRequestParams, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Log.i(TAG, "POST1::" + response.toString());
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.i(TAG, "POST1::" + error);
                                        }
                                    });
                                }else {
                                    Log.i(TAG, "POST1::"+"token"+"为"+token);
                                }
                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onADClosed");
                                // Hides the container only if it still holds a child, but the
                                // event below is sent either way.
                                if (view.getChildCount() > 0) {
                                    view.removeAllViews();
                                    view.setVisibility(View.GONE);
                                }
                                WritableMap result = new WritableNativeMap();
                                result.putString("err", "-1");
                                sendTransMisson(reactContext, "IS_SHOW_AD_NativeExpress", result);
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onADLeftApplication");
                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onADOpenOverlay");
                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                                Log.i(TAG, "onADCloseOverlay");
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // Sends err "-1", the same value as a close, so the payload alone
                                // does not separate "no ad" from "closed".
                                Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                        adError.getErrorCode(), adError.getErrorMsg()));
                                WritableMap result = new WritableNativeMap();
                                result.putString("err", "-1");
                                sendTransMisson(reactContext, "IS_SHOW_AD_NativeExpress", result);
                            }
                        });

                // Requests exactly one ad; the result comes back through the listener above.
                nativeExpressAD.loadAD(1); // 加载广告
                Log.i(TAG, "onADLoaded: " + "1246");
            }
        } catch (Exception e) {
            // Exceptions from building or loading stop here and are only logged by message.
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
