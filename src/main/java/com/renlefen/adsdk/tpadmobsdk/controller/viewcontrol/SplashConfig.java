/*
 * Runs a splash-ad waterfall: it walks a JSON list of ad sources, skips any source over its play
 * or frequency cap, and tries each one in turn until one fills. An SDK-type source is loaded
 * through a controller looked up by its markName. An API-type source first fetches an IP, then
 * posts a request and renders the returned HTML in a WebView with a skip countdown. Every attempt
 * arms a timeout on laterHandler that moves to the next index; success, failure and late-response
 * handling all go through the shared hasAD and hasAdIndex flags. adDestroy is the entry point: it
 * clears the previous attempt and starts loading from the saved splash count.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.http.Constant;
import com.renlefen.adsdk.mine.utils.AdUtils;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.mine.utils.DeviceUtils;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnSplashAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenSplashAdController;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseSplashView;
import com.renlefen.adsdk.tpadmobsdk.widget.CheckThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashConfig extends Config<AdcdnSplashView> {
    private AdcdnSplashView splashView;
    private ADIntent adIntent;
    /**
     * Ordered ad sources for this placement, read from SDKUtil by the view's ad id; an index into
     * it is what every load step passes along.
     */
    private JSONArray adList;
    /**
     * Six-second countdown created only on the API path; the skip button and destroryView both
     * cancel it, so it stays null until an API ad renders.
     */
    private CountDownTimer timer;

    private ImageView imageView;

    private TextView skipButton;
    private TextView adLogo;

    private BaseSplashView baseSplashView;

    private JSONObject jsonObject;

    private Handler handler = new Handler();
    private CheckThread checkThread;
    private Map<String, IADMobGenSplashAdController> mobGenSplashAdControllerMap = new ConcurrentHashMap<String, IADMobGenSplashAdController>();

    private IADMobGenSplashAdController controller;
    /**
     * Becomes true once the list has been walked to its end from some start index; the next time
     * the end is reached, the whole placement is reported as failed instead of wrapping to 0
     * again.
     */
    private boolean isCheckChanel = false;
    /**
     * Cleared when a source is tried and set when it answers; laterRunnable only advances while it
     * is still false.
     */
    private boolean hasAD = false;
    /**
     * Index of the source currently being tried; both the timeout and the API response read it to
     * know which attempt they belong to.
     */
    private int hasAdIndex = 0;
    // 不同广告平台  2 秒之后统一先移除监听
    private long sourceTimeOut = 2000L;
    private WebView webView;
    private int priority = 0;
    private int priorityNext = 0;
    /**
     * Suffix appended to every preference key used for frequency capping, so splash counts stay
     * separate from other ad kinds with the same markName.
     */
    private String sKey = "Splash";
    private Long currentTime;
    Handler laterHandler = new Handler();
    /**
     * Timeout for one source: if no fill arrived within sourceTimeOut, it tears down the partial
     * view and controller and tries the source after hasAdIndex.
     */
    Runnable laterRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasAD) {
                if (splashView != null) {
                    splashView.removeAllViews();
                }
                if (controller != null) {
                    controller.destroyAd();
                }
                loadAd(hasAdIndex + 1);
            }
        }
    };


    @Override
    public void setView(final AdcdnSplashView splashView) {
        this.splashView = splashView;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initSplashView(final String adm, final Context context, final ADIntent adIntent) {

        //跳过按钮
        skipButton = new TextView(context);
        skipButton.setText("");
        skipButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hm_shape_skip_bg));
        // Skip button is 56 by 25 dp, pinned top-right with 24 dp top and 18 dp right margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 56)
                , DensityUtils.dp2px(context, 25));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(0, DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 18), 0);
        skipButton.setTextColor(0xEEF8F8F8);
        skipButton.setTextSize(15);
        skipButton.setLayoutParams(params);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first so onFinish cannot report a second close after the
                // user skipped.
                timer.cancel();
                splashView.getListener().onAdClose();
            }
        });


        //logo
        adLogo = new TextView(context);
        adLogo.setText("广告");
        adLogo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hm_shape_adt_bg));

        // Ad label is 30 dp wide and sized to its text in height, pinned to the bottom-right
        // corner.
        RelativeLayout.LayoutParams adLogoparams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 30)
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLogoparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adLogoparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


        adLogo.setTextColor(0xCCF8F8F8);
        adLogo.setTextSize(12);
        adLogo.setLayoutParams(adLogoparams);
        adLogo.setGravity(Gravity.CENTER);


        // 创建布局容器
        RelativeLayout.LayoutParams bodyLayoutP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        webView = new WebView(context);
        webView.setLayoutParams(bodyLayoutP);

        // Configures the WebView and loads the HTML before it is added to the layout, so the
        // listener's receive callback fires before the view is attached.
        initWebView(adm, context, adIntent);
        RelativeLayout root = new RelativeLayout(context);

        if (webView != null) {
            root.addView(webView);
            root.addView(skipButton);
            root.addView(adLogo);
        }


        splashView.addView(root);
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.getListener().onADClick();
                UpdataUtil.instance().httpRequestClick(adIntent);
            }
        });

        // Counts 6000 ms in 1000 ms steps; a tick at 5999 ms left shows "5s跳过", since the division
        // truncates.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText((millisUntilFinished / 1000) + "s跳过");
            }

            @Override
            public void onFinish() {
                // Reaching zero closes the ad the same way as pressing skip.
                splashView.getListener().onAdClose();
            }
        };

        timer.start();
    }

    /**
     * Sets up the WebView for a single HTML snippet: JavaScript and DOM storage on, no cache, no
     * zoom or scroll bars, then loads the string directly.
     */
    private void initWebView(final String data, final Context context, final ADIntent adIntent) {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, mixed-content mode is set to always allow, so the HTML may pull
            // resources over both http and https.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A null base URL loads the markup as a data document; nothing is fetched for the page
        // itself, only what the markup references.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        // Reported as received as soon as loading is started, not when the page finishes
        // rendering.
        splashView.getListener().onADReceiv();

        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashView.getListener().onADClick();
                UpdataUtil.instance().httpRequestClick(adIntent);
            }
        });

    }


    /*
     * splash广告开始加载
     * */
    private void loadAd(final int index) {
        // Empty or missing list: the SDK config is reapplied and the list reread once before
        // giving up.
        if (adList == null || adList.length() <= 0) {
            SDKUtil.getInstance().setSpConfig();
            adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
        }
        try {
            if (adList != null && adList.length() > 0) {
                if (splashView != null) {
                    splashView.removeAllViews();
                }

                // Past the end of the list. The first time, the walk restarts at 0, because the
                // start index may have been a saved splash count in the middle. Example with three
                // sources started at 2: 2 fails, 3 wraps to 0, then 0, 1 and 2 fail, 3 reports
                // failure.
                if ((index + 1) > adList.length()) {

                    if (isCheckChanel) {
                        if (splashView.getListener() != null) {
                            splashView.getListener().onADFailed("getALLConfiguration is empty");
                        }
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(splashView.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(adIntent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                    return;
                }
                jsonObject = adList.getJSONObject(index);
                final String type = jsonObject.getString("type");
                final String markName = jsonObject.getString("markName");
                final String adPlaceId = jsonObject.getString("adId");
                // Any of these missing keys throws JSONException, which lands in the catch below
                // and ends the whole load rather than skipping the source.
                sourceTimeOut = jsonObject.getLong("sourceTimeOut");
                priority = jsonObject.getInt("priority");
                //添加播放次数过滤
                long playMax = Long.valueOf(jsonObject.getString("playMax"));
                long playNow = Long.valueOf(jsonObject.getString("playNow"));
                // playMax of 0 means uncapped; otherwise a source whose playNow has reached
                // playMax is skipped, e.g. playMax 5 and playNow 5.
                if (playMax != 0 && playNow >= playMax) {
                    loadAd(index + 1);
                    return;
                }

                String frequencyMax = jsonObject.getString("frequencyMax");
                String frequencyUnit = jsonObject.getString("frequencyUnit");

                Long count = 0L;
                // Daily cap: a stored date that differs from today clears both the date and the
                // count, so the count restarts each day.
                if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                    String date = SPUtilsTJ.getString(splashView.getActivity(), "adcdn_today" + markName + sKey, "");
                    if (!TextUtils.isEmpty(date)) {
                        String today = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                        if (!today.endsWith(date)) {
                            SPUtilsTJ.remove(splashView.getActivity(), "adcdn_today" + markName + sKey);
                            SPUtilsTJ.remove(splashView.getActivity(), markName + sKey);
                        }
                    }
                    // Today's date is written on every attempt, so the next check compares against
                    // the last day this source was tried.
                    SPUtilsTJ.put(splashView.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                    count = SPUtilsTJ.getLong(splashView.getActivity(), markName + sKey, 0L);
                    // With frequencyMax "3", counts 0 to 2 pass and are bumped to 1 to 3; at 3 the
                    // source is skipped. The count goes up when the source is tried, whether or
                    // not it later fills.
                    if (count >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {
                        count++;
                        SPUtilsTJ.put(splashView.getActivity(), markName + sKey, count);
                    }
                } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                    //时
                    Long hourTime = SPUtilsTJ.getLong(splashView.getActivity(), "adcdn_hour" + markName + sKey, 0L);
                    // Hourly cap: once at least one hour has passed since the stored window start,
                    // the window and count are both cleared.
                    if (hourTime != 0L) {
                        long now = System.currentTimeMillis();
                        long hours = CalendarUtil.hoursBetween(now, hourTime);
                        if (hours >= 1) {
                            SPUtilsTJ.remove(splashView.getActivity(), "adcdn_hour" + markName + sKey);
                            SPUtilsTJ.remove(splashView.getActivity(), markName + sKey);
                            hourTime = 0L;
                        }
                    }
                    // 时段从重置后的第一次加载开始
                    if (hourTime == 0L) {
                        SPUtilsTJ.put(splashView.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());
                    }
                    count = SPUtilsTJ.getLong(splashView.getActivity(), markName + sKey, 0L);
                    // Same cap rule as the daily branch, counted within the current hour window.
                    if (count >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {
                        count++;
                        SPUtilsTJ.put(splashView.getActivity(), markName + sKey, count);

                    }
                }

                // API source. The saved splash count is set to the next index before the request
                // goes out, so the next splash starts one source later; the last index wraps to 0.
                if ("API".equals(type) && !TextUtils.isEmpty(adPlaceId)) {
                    if (index == adList.length() - 1) {
                        SDKUtil.getInstance().setSplashCount(0);
                    } else {
                        SDKUtil.getInstance().setSplashCount((index + 1));
                    }
                    ADIntent adIntent = new ADIntent();
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setControlId(splashView.getAdId());
                    adIntent.setSdkName(markName);
                    // Starts the two-request chain; the timeout is armed right after, so both
                    // requests together must answer within sourceTimeOut.
                    httpRequestIP(adPlaceId, index, adIntent);
                    hasAD = false;
                    //超时处理
                    hasAdIndex = index;
                    laterHandler.postDelayed(laterRunnable, sourceTimeOut);


                } else {

                    // Writes the field rather than a local, because the failure callback below
                    // reads SplashConfig.this.adIntent.
                    adIntent = new ADIntent();
                    adIntent.setAppId(jsonObject.getString("appId"));
                    adIntent.setSdkName(jsonObject.getString("markName"));
                    if (null != adIntent) {
                        adIntent.setAdPlaceId(jsonObject.getString("adId"));
                        adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                        adIntent.setSource_id(jsonObject.getString("source_id"));
                        adIntent.setOpenadLive(jsonObject.getString("openadLive"));
                        adIntent.setControlId(splashView.getAdId());
                        // The controller class is chosen by markName; a null class instance or a
                        // null container falls through to the next index below.
                        Class<?> clazz = ControllerImpTool.getSplashAdControllerImp(markName);
                        controller = (IADMobGenSplashAdController) ControllerImpTool.getClassInstance(clazz);
                        if (null != controller) {
                            final RelativeLayout relativeLayout = controller.createSplashContainer(splashView, true);
                            if (relativeLayout != null) {
                                splashView.addView(relativeLayout);
                                hasAD = false;
                                //超时处理
                                hasAdIndex = index;
                                laterHandler.postDelayed(laterRunnable, sourceTimeOut);
                                // The SDK load is posted to run after the container has been laid
                                // out inside the splash view.
                                relativeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != handler) {
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        controller.loadAd(splashView, relativeLayout, adIntent, new AdcdnSplashAdListenerImp(splashView, adIntent, false) {
                                            @Override
                                            public void onADFailed(String msg) {
                                                if (null != laterHandler) {
                                                    laterHandler.removeCallbacks(laterRunnable);
                                                }
                                                AdcdnLogTool.show(sdkName + "'startup filed :" + msg);
                                                // Failure cancels the timeout before moving on, so
                                                // the same index is not advanced twice.
                                                onfaild(index, SplashConfig.this.adIntent);
                                            }

                                            @Override
                                            public void onADReceiv() {
                                                super.onADReceiv();
                                                if (null != laterHandler) {
                                                    laterHandler.removeCallbacks(laterRunnable);
                                                }
                                                hasAD = true;
                                                // A fill resets the wrap flag, so a later walk gets
                                                // its full two passes again.
                                                isCheckChanel = false;
                                                if (index == adList.length() - 1) {
                                                    SDKUtil.getInstance().setSplashCount(0);
                                                } else {
                                                    // Where the next splash starts: after the last
                                                    // source it wraps to 0. When this source has
                                                    // priority 1, the next one is used only if it also
                                                    // has priority 1, otherwise 0; any other priority
                                                    // moves to index + 1. Example: priorities 1, 1, 2
                                                    // and a fill at 0 saves 1; a fill at 1 saves 0.
                                                    if (priority == 1) {
                                                        try {
                                                            JSONObject jsonObject = adList.getJSONObject(index + 1);
                                                            priorityNext = jsonObject.getInt("priority");
                                                            if (priorityNext == 1) {
                                                                SDKUtil.getInstance().setSplashCount((index + 1));
                                                            } else {
                                                                SDKUtil.getInstance().setSplashCount(0);
                                                            }
                                                        } catch (JSONException e1) {
                                                        }
                                                    } else {
                                                        SDKUtil.getInstance().setSplashCount((index + 1));
                                                    }
                                                }
                                            }
                                        });

                                    }
                                });
                                // Returns here so the fall-through call below runs only when no
                                // controller or container was created.
                                return;
                            }
                        }
                    }
                    loadAd((index + 1));
                }
            } else {
                if (splashView.getListener() != null) {
                    splashView.getListener().onADFailed("adPlace is empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (splashView.getListener() != null) {
                splashView.getListener().onADFailed("get ad error：");
            }
        }

    }

    /**
     * Shared failure step for one source: it reports the attempt, clears the view and the
     * controller, then moves to the next index.
     */
    private void onfaild(final int index, final ADIntent adIntent) {
        UpdataUtil.instance().httpRequestCounts(adIntent);

        if (splashView != null) {
            splashView.removeAllViews();
        }
        if (controller != null) {
            controller.destroyAd();
        }
        loadAd((index + 1));
    }

    //同步线程消息
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //广告配置同步完成 获取本地配置集合
                    adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
                    loadAd(SDKUtil.getInstance().getSplashCount());
                    break;
            }
        }
    };

    @Override
    public void adDestroy() {
        try {
            // A missing or destroyed view ends the call before anything is torn down or loaded.
            if (splashView == null || splashView.isDestroy()) {
                return;
            }
            destroryAll();
            isCheckChanel = false;
            adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
            if (adList != null && adList.length() > 0) {
                loadAd(SDKUtil.getInstance().getSplashCount());
                SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getSplashCount());
            } else {
                checkThread = new CheckThread(mHandler, splashView.getActivity(), splashView.getAdId());
                checkThread.start();
            }
            SDKDoSecret.load(1, splashView.getActivity());
        } catch (Exception e) {
            if (splashView.getListener() != null) {
                splashView.getListener().onADFailed("get ad error：");
            }
        }
    }

    private void destroryAll() {
        destroryView();

    }

    /**
     * Cancels everything that could still call back: the pending timeout, the SDK controller, the
     * countdown and the check thread. Exceptions are swallowed so teardown always finishes.
     */
    private void destroryView() {
        try {

            if (laterHandler != null) {
                laterHandler.removeCallbacks(laterRunnable);
            }
            if (null != controller) {
                controller.destroyAd();
                // Nulled so a later onfaild or timeout does not destroy the same controller a
                // second time.
                controller = null;
            }
            if (timer != null){
                timer.cancel();
            }
            if (webView != null) {
                // Switches the WebView off the hardware layer that initWebView set.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            }
            if (checkThread!=null)
            {
                checkThread.stopRead();
            }
        } catch (Exception e) {
        }
    }

    public SplashConfig(IADMobGenConfiguration configuration) {
        super(configuration);
    }

    @Override
    protected void destroy() {
        destroryAll();
    }


    @SuppressLint("StaticFieldLeak")
    public void httpRequestIP(final String adid, final int index, final ADIntent adIntent) {
        HttpCall call = new HttpCall();
        call.setMethodtype(HttpCall.GET);
        call.setUrl(Constant.IPURL);
        new HttpRequest() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.e("xnn", response);
                if (null != response && response.length() > 1) {
                    httpRequestSplash(splashView.getActivity(), adid, index, adIntent, response);
                } else {
                    httpRequestSplash(splashView.getActivity(), adid, index, adIntent, "");
                }

            }
        }.execute(call);
    }

    /*
     * http request ad
     * */
    @SuppressLint("StaticFieldLeak")
    public void httpRequestSplash(Context activity, String adid, final int index, final ADIntent adIntent, String ip) {
        HttpCall call = new HttpCall();

        HashMap<String, String> map = AdUtils.getDeviceInfoJG(activity);
        map.put("width", "640");
        map.put("height", "960");
        map.put("adid", adid);
        map.put("adtype", 2 + "");
        map.put("ip", ip);
        map.put("ua", DeviceUtils.getUserAgent(activity));
        call.setMethodtype(HttpCall.POST);
        call.setUrl(Constant.ADINAllURL);
        call.setParams(map);
        new HttpRequest() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // 超时后已轮到下一个广告源，忽略迟到的响应
                if (hasAdIndex != index) {
                    return;
                }
                if (null != laterHandler) {
                    laterHandler.removeCallbacks(laterRunnable);
                }
                // Marked as answered before parsing, so an empty or bad response goes through
                // onfaild and never also through the timeout.
                hasAD = true;
                try {
                    JSONObject answer = new JSONObject(response);
                    if (answer.optInt("returncode") == 200) {
                        JSONArray ads = answer.getJSONArray("ads");
                        if (ads.length() > 0) {
                            // Only the first ad's adm markup is shown; an absent adm becomes an
                            // empty string and still renders.
                            String adm = ((JSONObject) ads.get(0)).optString("adm");
                            initSplashView(adm, splashView.getActivity(), adIntent);
                            UpdataUtil.instance().httpRequestExposure(adIntent);
                        } else {
                            onfaild(index, adIntent);
                        }
                    } else {
                        onfaild(index, adIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onfaild(index, adIntent);
                }


            }
        }.execute(call);
    }
}
