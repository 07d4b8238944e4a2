/*
 * Exposes a container view to React Native under the name "OhVideoAdModul" and fills it with a
 * rewarded video ad. Setting the posId prop builds an ad slot sized to the screen, attaches a new
 * ad view to the container and starts loading; the ad is shown once its video download succeeds.
 * The token prop only stores a string, which the completion callback reads at that moment to post
 * a playback record to the backend. setPosId relies on createViewInstance having already stored
 * the React context, and the resolved activity field is shared by the load and the later POST.
 */
package com.bralalin.ad.ohmobi_ad.video;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bralalin.MainActivity;
import com.bralalin.network.ApiRequestHelper;
import com.bralalin.layout.AdContainerView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewManager extends SimpleViewManager<AdContainerView> {
  private static final String TAG = "ADCDN_Log";
  /**
   * Overwritten by every createViewInstance, so setPosId works with the most recently created
   * view's context; it is null until the first view is created.
   */
  private ThemedReactContext reactContext;
  /**
   * Holds only the latest ad view; each new posId replaces it.
   */
  private AdcdnVideoView adcdnVideoView;
  /**
   * An empty or null value makes playCompletion log instead of posting.
   */
  private String token = "";
  /**
   * Kept across calls, so if no new activity is found in setPosId an earlier one is reused;
   * playCompletion also passes it to the POST.
   */
  Activity activity;


  @Override
  protected AdContainerView createViewInstance(ThemedReactContext reactContext) {
    AdContainerView adContainerView = new AdContainerView(reactContext);
    this.reactContext = reactContext;
    return adContainerView;
  }

  @Override
  public String getName() {
    return "OhVideoAdModul";
  }

  /**
   * Emits params, which may be null, to JavaScript listeners registered for eventName through the
   * device event emitter.
   */
  public void sendTransMisson(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
    reactContext.getJSModule(DeviceEventManagerModule
                                     .RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @ReactProp(name = "posId")
  public void setPosId(AdContainerView view, String posId) {
    Log.e(TAG, "广告下载完成了111 ::::: ");
    if(reactContext.getCurrentActivity()!=null){
      activity = reactContext.getCurrentActivity();
    }
    // When the weak reference exists but was cleared, get() returns null and the activity field
    // becomes null, so no ad is loaded.
    if (reactContext.getCurrentActivity()==null) {
      // fall back to the main activity when the React context has none
      WeakReference<MainActivity> activityRef = MainActivity.activityRef;
      if (activityRef != null) {
        activity = activityRef.get();
      }
    }
    try {
      // Without an activity nothing is built, attached or loaded, and no log or event reports it.
      if (activity != null) {
        Log.e(TAG, "广告下载完成了112 ::::: ");
        Point point = new Point();
        // The display size becomes the accepted image size, so a 1080 by 1920 display yields
        // setImageAcceptedSize(1080, 1920).
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        AdVideoSlot adSlot = new AdVideoSlot.Builder()
                .setCodeId(posId) //广告的id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(point.x, point.y)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setUserID("123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        Log.e(TAG, "广告下载完成了113 ::::: ");
        adcdnVideoView = new AdcdnVideoView(activity, adSlot);
        // A final local copy lets the anonymous listener reach this exact instance even after the
        // field is reassigned.
        final AdcdnVideoView videoView = adcdnVideoView;
        Log.e(TAG, "广告下载完成了114 ::::: ");
        //设置广告加载监听
        adcdnVideoView.setListener(new AdcdnVideoAdListener() {
          @Override
          public void onAdClick() {
            Log.e(TAG, "广告被点击了 ::::: ");
          }

          @Override
          public void onAdClose() {
            Log.e(TAG, "广告被关闭了，该回调不一定会有 ::::: ");
          }

          @Override
          public void onAdFailed(String error) {
            Log.e(TAG, "广告加载失败了 ::::: " + error);
          }

          @Override
          public void onAdShow() {
            Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
          }

          @Override
          public void onRewardVerify(boolean verify, AdVideoSlot adSlot) {
            // The reward values are read back from the slot built above, so they repeat the
            // builder's settings.
            Log.e(TAG," amount:::" + verify +":::" + adSlot.getRewardAmount() + " name:" + adSlot.getRewardName() + " userId:" + adSlot.getUserID());
          }

          @Override
          public void onVideoDownloadFailed() {
            Log.e(TAG, "广告下载失败了 ::::: ");
          }

          @Override
          public void onVideoDownloadSuccess() {
            Log.e(TAG, "广告下载完成了 ::::: ");
            // This shows the view whose download finished, whatever a later posId put in the field.
            videoView.showAd();
          }

          @Override
          public void playCompletion() {
            Log.e(TAG, "广告播放完成 ::::: ");
           // The token is checked when playback ends, not when loading starts, so a token prop set
           // after posId still counts.
           if(token!=null && !"".equals(token)){
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("access_token", token);
                jsonObject.put("type", "ohmobi");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // The outcome is only logged in both listeners; a failed POST is not retried.
              ApiRequestHelper.postJson(activity,"/api/ad_data/advertising_video_record", jsonObject,
                      new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                          Log.i(TAG, "POST1::"+response.toString());
                        }
                      },
                      new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                          Log.i(TAG, "POST1::"+error);
                        }
                      });
            }else {
              Log.i(TAG, "POST1::"+"token为"+token);
            }

          }
        });
        Log.e(TAG, "广告下载完成了115 ::::: ");
        //添加到UI 中
        view.addView(adcdnVideoView);
        //加载广告数据
        adcdnVideoView.loadAd();


      }
    }catch (Exception e){
      // Any exception from building, attaching or loading is only logged; String.valueOf turns a
      // null message into "null".
      Log.i("拉取广告异常",String.valueOf(e.getMessage()));
    }
  }

  @ReactProp(name = "token")
  public void token(AdContainerView view, String token) {
    Log.i(TAG, "token&posId11: received");
    // Storing the token triggers no reload; any listener already attached sees the new value at
    // its next completion.
    this.token = token;
  }
}
