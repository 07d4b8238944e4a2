/*
 * Backs a React Native view whose instances each show one native express ad from an ad SDK and
 * record clicks on the app's backend. Setting the posId prop builds a loader bound to the current
 * activity and requests one ad. When it arrives, the listener destroys the view's old ad, attaches
 * the new one and renders it. A click posts the ad's title and description with the token prop
 * through ApiRequestHelper, but only if a non-empty token was set before the click. Video ads get
 * a media listener that only logs playback state.
 */
package com.bralalin.ad.ohmobi_ad.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.bralalin.network.ApiRequestHelper;
import com.bralalin.layout.AdNative10ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressActivity10 extends SimpleViewManager<AdNative10ViewGroup> implements View.OnClickListener {

    private static final String TAG = "OhNativeExpress";

    //腾讯广告部分
    private NativeExpressAD nativeExpressAD;
    /**
     * Latest ad delivered to any view of this manager. onADLoaded overwrites it and reads it
     * straight back.
     */
    private NativeExpressADView nativeExpressADView;
    private String posId = "";
    /**
     * Set by the token prop. While it is null or empty, clicks are logged but not posted.
     */
    private String token = "";
    /**
     * Overwritten by each createViewInstance, so setPosId reads the context stored last.
     */
    private ThemedReactContext reactContext;
    Activity activity;

    /**
     * Built once in the constructor and shared by every video ad this manager loads; its callbacks
     * only log.
     */
    private NativeExpressMediaListener mediaListener;


    public NativeExpressActivity10() {
        this.mediaListener = new NativeExpressMediaListener() {
            public void onVideoComplete(NativeExpressADView adView) {
                // The bound data's VideoPlayer property goes to getVideoInfo, which returns null
                // for a missing player, so the log then shows "null".
                Log.i(TAG, "onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            public void onVideoError(NativeExpressADView adView, AdError error) {
                Log.i(TAG, "onVideoError");
            }

            public void onVideoInit(NativeExpressADView adView) {
                Log.i(TAG, "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            public void onVideoLoading(NativeExpressADView adView) {
                Log.i(TAG, "onVideoLoading");
            }

            public void onVideoPageClose(NativeExpressADView adView) {
                Log.i(TAG, "onVideoPageClose");
            }

            public void onVideoPageOpen(NativeExpressADView adView) {
                Log.i(TAG, "onVideoPageOpen");
            }

            public void onVideoPause(NativeExpressADView adView) {
                Log.i(TAG, "onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            public void onVideoReady(NativeExpressADView adView, long l) {
                Log.i(TAG, "onVideoReady");
            }

            public void onVideoStart(NativeExpressADView adView) {
                Log.i(TAG, "onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }
        };
    }

    /**
     * Full width with automatic height lets the SDK size the rendered ad to the container's width.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Builds a log line from the ad's bound data, or returns null when there is none. Pattern type
     * 2 also appends the player state from getVideoInfo, and onADLoaded uses the same type-2 check
     * to attach the media listener.
     */
    private String getAdInfo(NativeExpressADView adView) {
        AdData adData = adView.getBoundData();
        if (adData != null) {
            StringBuilder infoSB = (new StringBuilder())
                    .append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType())
                    .append("ecpm:").append(adData.getECPM())
                    .append("ECPMLevel:").append(adData.getECPMLevel());
            if (adData.getAdPatternType() == 2) {
                AdData.VideoPlayer videoPlayer = adData.getProperty(AdData.VideoPlayer.class);
                infoSB.append(", video info: ").append(this.getVideoInfo(videoPlayer));
            }

            Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel());
            return infoSB.toString();
        } else {
            return null;
        }
    }

    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        // Formats a player as {state:S,duration:D,position:P}, for example
        // {state:1,duration:15000,position:3000}, and returns null for a null player.
        return videoPlayer != null ? "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:" + videoPlayer.getCurrentPosition() + "}" : null;
    }

    /**
     * Maps a policy to 1 or 2, or to 0 for any other value. 1 stays 1 and 2 stays 2. 0 becomes 1
     * on a connected Wi-Fi network and 2 otherwise, including when cm has no Wi-Fi entry.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        if (videoPolicy == 1) {
            return 1;
        } else if (videoPolicy == 0) {
            // Only the Wi-Fi entry is checked, so a connected mobile network still yields 2.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo != null && wifiInfo.isConnected() ? 1 : 2;
        } else {
            return videoPolicy == 2 ? 2 : 0;
        }
    }

    @Override
    protected AdNative10ViewGroup createViewInstance(final ThemedReactContext reactContext) {
        AdNative10ViewGroup adNative10ViewGroup = new AdNative10ViewGroup(reactContext);
        this.reactContext = reactContext;

        return adNative10ViewGroup;
    }

    @Override
    public String getName() {
        // JavaScript finds this view manager by this name.
        return "AdNative10";
    }

    @ReactProp(name = "posId")
    public void setPosId(final AdNative10ViewGroup adNative10ViewGroup, String posId) {
        Log.i(TAG, "token&posId22: " + posId);
        this.posId = posId;
        // There is no fallback activity here. With no current activity, nothing loads and nothing
        // is logged or sent.
        this.activity = this.reactContext.getCurrentActivity();
        try {
            if (this.activity != null) {
                // The listener captures this view group, so each loaded ad lands in the view whose
                // posId triggered it, even though the fields are shared.
                this.nativeExpressAD = new NativeExpressAD(this.activity, this.getMyADSize(), "YOUR_GDT_APP_ID", posId, new NativeExpressAD.NativeExpressADListener() {
                    public void onADLoaded(List<NativeExpressADView> list) {
                        Log.i(TAG, "onADLoaded: " + list.size());
                        // This view's previous ad is destroyed and removed before the field moves
                        // on to the new one; the ads of other views stay.
                        if (adNative10ViewGroup.getChildAt(0) instanceof NativeExpressADView) {
                            ((NativeExpressADView) adNative10ViewGroup.getChildAt(0)).destroy();
                        }
                        adNative10ViewGroup.removeAllViews();

                        // Only the first delivered ad is used, matching the request for one ad
                        // below.
                        nativeExpressADView = list.get(0);
                        Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
                        // Pattern type 2 is the case getAdInfo treats as video, and only those ads
                        // get the media listener.
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            nativeExpressADView.setMediaListener(mediaListener);
                        }

                        adNative10ViewGroup.addView(nativeExpressADView);
                        // render runs after the ad is attached. Its outcome arrives in
                        // onRenderSuccess or onRenderFail, which only log.
                        nativeExpressADView.render();
                    }

                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onRenderFail");
                    }

                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onRenderSuccess");
                    }

                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADExposure");
                    }

                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        String title = nativeExpressADView.getBoundData().getTitle();
                        String desc = nativeExpressADView.getBoundData().getDesc();
                        // The click URL comes from the ad view's ext map and is only logged.
                        Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl") + ":::" + title + "::" + desc);
                        // A click is recorded only when a token has been set. With null or "" it
                        // just logs the token value.
                        if (token != null && !"".equals(token)) {
                            JSONObject params = new JSONObject();
                            // A JSONException here is printed, and the request still goes out with
                            // the fields already added.
                            try {
                                params.put("title", title);
                                params.put("desc", desc);
                                params.put("access_token", token);
                                params.put("type", "tencent");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The record is posted with the activity stored by the latest
                            // setPosId. Success and error are only logged, so a failed record is
                            // not retried.
                            ApiRequestHelper.post(activity, "/api/ad_data/advertising_record", params, new Response.Listener<JSONObject>() {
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


                        } else {
                            Log.i(TAG, "POST1::token为" + token);
                        }
                    }

                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADClosed");
                        // Closing empties the view and sets it to GONE. The check skips both when
                        // the view is already empty.
                        if (adNative10ViewGroup.getChildCount() > 0) {
                            adNative10ViewGroup.removeAllViews();
                            adNative10ViewGroup.setVisibility(View.GONE);
                        }

                    }

                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADLeftApplication");
                    }

                    public void onNoAD(AdError adError) {
                        // With no ad, the view keeps its earlier content, and only the SDK's error
                        // code and message are logged.
                        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                    }

                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADOpenOverlay");
                    }

                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADCloseOverlay");
                    }
                });
                // Requests one ad. The result arrives through the listener above, not from this
                // call.
                this.nativeExpressAD.loadAD(1);
                Log.i(TAG, "onADLoaded: " + "1246");
            }
        } catch (Exception e) {
            // Exceptions while building the loader or requesting the ad are only logged, and
            // nothing is sent to JavaScript.
            Log.i("拉取广告异常", String.valueOf(e.getMessage()));
        }
    }

    @ReactProp(name = "token")
    public void token(final AdNative10ViewGroup adNative10ViewGroup, String token) {
        Log.i(TAG, "token&posId11");
        // Only onADClicked reads this value, at click time. A token set after posId therefore
        // still applies to later clicks.
        this.token = token;
    }

    @Override
    public void onClick(View v) {

    }
}
