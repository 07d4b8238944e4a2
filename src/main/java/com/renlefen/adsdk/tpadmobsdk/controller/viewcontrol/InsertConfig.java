/*
 * Runs a waterfall over the interstitial ad channels of one ad place. adDestroy fetches the
 * channel list from SDKUtil and calls loadAd at the stored start index. loadAd tries one entry at
 * a time: it skips entries past their play cap or their day or hour frequency cap, and it moves on
 * when no controller is found or a load fails. Cap counters and window starts live in SPUtilsTJ
 * under keys built from the channel name and "Insert". On success the next start index goes back
 * through SDKUtil.setInterstialCount, and a walk that passes the end restarts once from 0 before
 * it reports failure.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnInsertAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInsertitailAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the walk state for one AdcdnInsertView: the channel list, the controller of the entry
 * being tried, and that entry's intent and priority, which the listener callbacks read after
 * loadAd has returned.
 */
public class InsertConfig extends Config<AdcdnInsertView> {
    /**
     * Channel entries in trial order. Each entry tried is read for markName, priority, appId,
     * playMax, playNow, frequencyMax and frequencyUnit, then adId, source_id and adapter_id; a
     * missing field throws into the catch of loadAd.
     */
    private JSONArray adList;
    private AdcdnInsertView view;
    private Handler handler = new Handler();
    private Map<String, IADMobGenInsertitailAdController> controllerMap = new ConcurrentHashMap<>();
    private Long currentTime;
    private IADMobGenInsertitailAdController controller;
    private List<String> list;
    /**
     * Set once the walk has wrapped back to index 0, so the next run past the end reports failure
     * instead of wrapping again. Cleared when a load starts and when an ad is received.
     */
    private boolean isCheckChanel = false;
    private ADIntent adIntent;
    /**
     * Priority of the entry last tried; onADReceiv compares it with the next entry's priority to
     * choose the next start index.
     */
    private int priority = 0;
    /**
     * Suffix of every storage key, so interstitial counters stay apart from native ones kept under
     * "Native".
     */
    private String skey = "Insert";

    public InsertConfig(IADMobGenConfiguration config) {
        super(config);
    }

    /**
     * Tries the entry at index, and on a skip or failure recurses to the next one. Any exception,
     * such as a non-numeric playMax or a missing JSON field, is reported through
     * httpRequestException and ends the walk with a failure to the view listener.
     */
    private void loadAd(final int index) {
        try {
            // A null or empty list tries nothing and reports "adPlace is empty" in the else branch
            // below.
            if (adList != null && adList.length() > 0) {
                if (view != null) {
                    view.removeAllViews();
                }
                int nextIndex = index + 1;
                // The end is caught one call after the last entry: with 3 entries, a failure at
                // index 2 calls loadAd(3), where nextIndex is 4 and exceeds the length, so index 3
                // is never read.
                if (nextIndex > adList.length()) {
                    if (isCheckChanel) {
                        if (view.getListener() != null) {
                            view.getListener().onADFailed("getALLConfiguration is empty");
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        // Reports the exhausted walk for this ad place, identified only by its
                        // control id.
                        UpdataUtil.instance().httpRequestAllFailed(intent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }

                    return;
                } else {
                    JSONObject object = adList.getJSONObject(index);

                    final String sdkName = object.getString("markName");
                    priority = object.getInt("priority");

                    adIntent = new ADIntent();
                    adIntent.setAppId(object.getString("appId"));
                    adIntent.setSdkName(object.getString("markName"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "baiqingteng".equals(sdkName)) { // 9.0 及以上跳过该渠道
                        // On the last entry this restarts at 0 once, as the end of the list does.
                        if (nextIndex >= adList.length() && !isCheckChanel) {
                            isCheckChanel = true;
                            loadAd(0);
                        } else {
                            // After the first wrap, skipping the last entry calls loadAd(length),
                            // which ends in the failure report.
                            loadAd(nextIndex);
                        }
                        return;
                    }

                    if (adIntent != null) {
                        // 播放次数
                        long playMax = Long.valueOf(object.getString("playMax"));
                        long playNow = Long.valueOf(object.getString("playNow"));

                        // A playMax of 0 means no cap; otherwise, with playMax 5 and playNow 5 the
                        // entry is skipped. Both arrive as strings, and a non-numeric one throws.
                        if (playMax != 0 && playNow >= playMax) {
                            loadAd(nextIndex);
                            return;
                        }

                        String frequencyMax = object.getString("frequencyMax");
                        String frequencyUnit = object.getString("frequencyUnit");
                        // Each branch below applies only when frequencyMax is not "0"; a unit
                        // matching neither branch loads with no frequency check. Both branches
                        // count in the same sdkName + skey key.
                        if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                            // 最大值
                            String today = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + sdkName + skey, "");
                            // Each channel keeps its own date. When it differs from today, the
                            // channel's counter is cleared before the date is rewritten.
                            if (!TextUtils.isEmpty(today)) {
                                if (!CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).endsWith(today)) {
                                    SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + sdkName + skey);
                                    SPUtilsTJ.remove(view.getActivity(), sdkName + skey);
                                }
                            }
                            SPUtilsTJ.put(view.getActivity(), "adcdn_today" + sdkName + skey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));

                            // The counter rises before the load is tried, so every attempt counts
                            // whether or not an ad is shown. With frequencyMax "3", the first
                            // three attempts of the day take it to 1, 2 and 3, and the fourth is
                            // skipped.
                            long count = SPUtilsTJ.getLong(view.getActivity(), sdkName + skey, 0);
                            if (count >= Long.valueOf(frequencyMax)) {
                                loadAd(nextIndex);
                                return;
                            }
                            count++;
                            SPUtilsTJ.put(view.getActivity(), sdkName + skey, count);
                        } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                            // 最大值
                            long now = System.currentTimeMillis();
                            long hourTime = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + sdkName + skey, 0);

                            if (hourTime != 0) {
                                // Once CalendarUtil.hoursBetween reports at least one hour since
                                // the stored start, both the start and the counter are dropped so
                                // a fresh window begins.
                                if (CalendarUtil.hoursBetween(now, hourTime) >= 1) {
                                    SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + sdkName + skey);
                                    SPUtilsTJ.remove(view.getActivity(), sdkName + skey);
                                    hourTime = 0;
                                }
                            }
                            // The hour runs from the first attempt after a reset.
                            if (hourTime == 0) {
                                SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + sdkName + skey, System.currentTimeMillis());
                            }

                            long count = SPUtilsTJ.getLong(view.getActivity(), sdkName + skey, 0);
                            if (count >= Long.valueOf(frequencyMax)) {
                                loadAd(nextIndex);
                                return;
                            }
                            count++;
                            SPUtilsTJ.put(view.getActivity(), sdkName + skey, count);
                        }

                        // These fields are read only after the entry has passed every cap, so a
                        // skipped entry never needs them.
                        adIntent.setAdPlaceId(object.getString("adId"));
                        adIntent.setSource_id(object.getString("source_id"));
                        adIntent.setAdapter_id(object.getString("adapter_id"));
                        adIntent.setControlId(view.getAdId());
                        // Gets a controller for the channel name through ControllerImpTool; a null
                        // result sends the walk on to the next entry at the bottom.
                        controller = (IADMobGenInsertitailAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getInsertAdControllerImp(sdkName));
                        if (controller != null) {

                            // The return value and the callbacks both drive the walk: true ends
                            // this call, while a later onADFailed resumes it at index + 1.
                            boolean loaded = controller.loadAd(view, adIntent, false, new AdcdnInsertAdListenerImp(view, adIntent, false) {
                                @Override
                                public void onADClick() {
                                    super.onADClick();
                                    // Click and exposure reports use the adIntent field, which
                                    // holds the intent of the entry last tried.
                                    UpdataUtil.instance().httpRequestClick(InsertConfig.this.adIntent);
                                }

                                @Override
                                public void onADExposure() {
                                    super.onADExposure();
                                    UpdataUtil.instance().httpRequestExposure(InsertConfig.this.adIntent);
                                }

                                // Counts the failure, clears the view, destroys the controller and
                                // resumes at the entry after the one this listener was built for.
                                @Override
                                public void onADFailed(String msg) {
                                    AdcdnLogTool.show(sdkName + "'insert filed :" + msg);
                                    UpdataUtil.instance().httpRequestCounts(InsertConfig.this.adIntent);
                                    if (InsertConfig.this.view != null) {
                                        InsertConfig.this.view.removeAllViews();
                                    }
                                    if (controller != null) {
                                        controller.destroyAd();
                                    }
                                    loadAd(index + 1);
                                }

                                // Chooses where the next load starts. The last entry leads back to
                                // 0. A priority 1 entry leads to the next entry only if that one
                                // is also priority 1, and otherwise to 0; other priorities lead to
                                // the next. With priorities [1, 1, 2], success at 0 stores 1 and
                                // success at 1 stores 0.
                                @Override
                                public void onADReceiv() {
                                    super.onADReceiv();
                                    isCheckChanel = false;
                                    if (index == adList.length() - 1) {
                                        SDKUtil.getInstance().setInterstialCount(0);
                                    } else {
                                        if (priority == 1) {
                                            try {
                                                JSONObject jsonObject = adList.getJSONObject(index + 1);
                                                int nextPriority = jsonObject.getInt("priority");
                                                if (nextPriority == 1) {
                                                    SDKUtil.getInstance().setInterstialCount(index + 1);
                                                } else {
                                                    SDKUtil.getInstance().setInterstialCount(0);
                                                }
                                            } catch (JSONException e) {
                                            }
                                        } else {
                                            SDKUtil.getInstance().setInterstialCount(index + 1);
                                        }
                                    }
                                }
                            });
                            // On an immediate success the next start is the following entry, or 0
                            // after the last; onADReceiv writes the same counter by its priority
                            // rule, and whichever write runs last stays.
                            if (loaded) {
                                if (index == adList.length() - 1) {
                                    SDKUtil.getInstance().setInterstialCount(0);
                                } else {
                                    SDKUtil.getInstance().setInterstialCount(nextIndex);
                                }
                            }

                            // A false result moves to the next entry only when the view has a
                            // listener; with none, the walk stops here.
                            if (loaded || view.getListener() == null) {
                                return;
                            }
                        }
                    }
                }
                loadAd(nextIndex);
            } else {
                if (view.getListener() != null) {
                    view.getListener().onADFailed("adPlace is empty");
                }
            }
        } catch (Exception e) {
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getListener() != null) {
                view.getListener().onADFailed("get ad error：");
            }
        }
    }

    /**
     * Starts a new walk for the view. It tears down the previous controller, clears the wrap flag,
     * reads the channel list for the view's ad id and begins at the stored interstitial index.
     * Nothing happens until setView has given a view that is not destroyed.
     */
    @Override
    public void adDestroy() {
        try {
            if (view != null && !view.isDestroy()) {
                destroryAll();
                isCheckChanel = false;
                currentTime = System.currentTimeMillis();
                adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
                int index = SDKUtil.getInstance().getInterstialCount();
                loadAd(index);
                // Runs after loadAd returns, so it passes on any start index a synchronous success
                // has written.
                SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInterstialCount());
                SDKDoSecret.load(3, view.getActivity());
            }
        } catch (Exception e) {
            if (view.getListener() != null) {
                view.getListener().onADFailed("get ad error：");
            }
        }
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * Exceptions from the controller's own teardown are swallowed so they do not stop a reload or
     * destroy; nulling the field keeps a second call from destroying again.
     */
    private void destroryView() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Config's teardown hook; it releases only the current controller.
     */
    @Override
    protected void destroy() {
        destroryAll();
    }

    /**
     * Must be called before adDestroy, since the walk reads the view's activity, ad id and
     * listener throughout.
     */
    @Override
    public void setView(AdcdnInsertView view) {
        this.view = view;
    }

}
