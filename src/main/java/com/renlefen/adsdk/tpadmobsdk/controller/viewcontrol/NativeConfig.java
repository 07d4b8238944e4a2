/*
 * Runs a waterfall over the native ad channels of one ad place for the AdcdnNativeView given at
 * construction. adLoad fetches the channel list from SDKUtil and starts loadAd at the index from
 * getInfoCount. loadAd skips entries past their play cap or day or hour frequency cap, kept in
 * SPUtilsTJ under keys ending in "Native", tries the rest through controllers from
 * ControllerImpTool, and moves on after a failure callback. A pass past the end restarts once from
 * 0, and a second pass reports onADError. Clicks and exposures are reported to UpdataUtil and,
 * like loaded data, forwarded to the view's load listener.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the walk state for one native view; unlike the interstitial flow, it neither clears the
 * view between entries nor skips any channel by platform version.
 */
public class NativeConfig {
    /**
     * Channel entries in trial order; a missing field in an entry being tried throws into the
     * catch of loadAd.
     */
    private JSONArray adList;
    /**
     * Controller of the entry being tried; the failure callback and destroryView destroy it.
     */
    private IADMobGenNativeAdController controller;
    // 是否已从头重试过一轮
    private boolean isCheckChanel = false;
    private AdcdnNativeView view;
    // 当前渠道的优先级
    private int priority = 0;
    // 当前渠道信息
    private ADIntent adIntent;
    /**
     * Suffix of every storage key, so native counters stay apart from interstitial ones kept under
     * "Insert".
     */
    private String sKey = "Native";

    /**
     * The view is fixed for the object's life; adLoad does nothing while it is null or destroyed.
     */
    public NativeConfig(AdcdnNativeView view) {
        this.view = view;
    }

    /**
     * Tries the entry at index, and on a skip or failure recurses to the next one. Any exception
     * is reported through httpRequestException and ends the walk with onADError.
     */
    private void loadAd(final int index) {
        try {
            // A null or empty list tries nothing and reports "adPlace is empty" below.
            if (adList != null && adList.length() > 0) {
                int nextIndex = index + 1;
                // The end is caught one call after the last entry: with 2 entries, a failure at
                // index 1 calls loadAd(2), where nextIndex is 3 and exceeds the length, so the
                // first pass wraps to 0 and the second reports failure.
                if (nextIndex > adList.length()) {
                    if (isCheckChanel) {
                        if (view.getLoadListener() != null) {
                            view.getLoadListener().onADError("getALLConfiguration is empty");
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        // Reports the exhausted walk, identified only by the view's ad id as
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

                    if (adIntent != null) {

                        // 播放次数
                        long playMax = Long.valueOf(object.getString("playMax"));
                        long playNow = Long.valueOf(object.getString("playNow"));

                        // A playMax of 0 means no cap; with playMax 10 and playNow 12 the entry is
                        // skipped. Both are parsed from strings, and a non-numeric value throws.
                        if (playMax != 0 && playNow >= playMax) {
                            loadAd(nextIndex);
                            return;
                        }

                        String frequencyMax = object.getString("frequencyMax");
                        String frequencyUnit = object.getString("frequencyUnit");
                        // Each branch below applies only when frequencyMax is not "0"; a unit
                        // matching neither branch loads with no frequency check. Both branches
                        // count in the same sdkName + sKey key.
                        if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                            // 最大值
                            String today = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + sdkName + sKey, "");
                            // Each channel keeps its own date. When it differs from today, the
                            // channel's counter is cleared before the date is rewritten.
                            if (!TextUtils.isEmpty(today)) {
                                if (!CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).endsWith(today)) {
                                    SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + sdkName + sKey);
                                    SPUtilsTJ.remove(view.getActivity(), sdkName + sKey);
                                }
                            }
                            SPUtilsTJ.put(view.getActivity(), "adcdn_today" + sdkName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));

                            // The count rises before the load is tried, so failed attempts use up
                            // the cap too. With frequencyMax "2", attempts one and two take it to
                            // 1 and 2, and the third attempt of the day is skipped.
                            long count = SPUtilsTJ.getLong(view.getActivity(), sdkName + sKey, 0);
                            if (count >= Long.valueOf(frequencyMax)) {
                                loadAd(nextIndex);
                                return;
                            }
                            count++;
                            SPUtilsTJ.put(view.getActivity(), sdkName + sKey, count);
                        } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                            // 最大值
                            long now = System.currentTimeMillis();
                            long hourTime = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + sdkName + sKey, 0);

                            if (hourTime != 0) {
                                // After at least one hour by CalendarUtil.hoursBetween, the window
                                // start and the counter are both dropped and a new window starts.
                                if (CalendarUtil.hoursBetween(now, hourTime) >= 1) {
                                    SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + sdkName + sKey);
                                    SPUtilsTJ.remove(view.getActivity(), sdkName + sKey);
                                    hourTime = 0;
                                }
                            }
                            // The hour runs from the first attempt after a reset.
                            if (hourTime == 0) {
                                SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + sdkName + sKey, System.currentTimeMillis());
                            }

                            long count = SPUtilsTJ.getLong(view.getActivity(), sdkName + sKey, 0);
                            if (count >= Long.valueOf(frequencyMax)) {
                                loadAd(nextIndex);
                                return;
                            }
                            count++;
                            SPUtilsTJ.put(view.getActivity(), sdkName + sKey, count);
                        }

                        // Read only once every cap has passed, so a skipped entry never needs
                        // these fields.
                        adIntent.setAdPlaceId(object.getString("adId"));
                        adIntent.setSource_id(object.getString("source_id"));
                        adIntent.setAdapter_id(object.getString("adapter_id"));

                        adIntent.setControlId(view.getAdId());

                        // A null controller sends the walk to the next entry at the bottom.
                        controller = (IADMobGenNativeAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getNativeAdControllerImp(sdkName));
                        if (controller != null) {
                            // The return value and the callbacks both drive the walk: true ends
                            // this call, while a later onADError resumes it at index + 1.
                            boolean loaded = controller.loadAd(view, adIntent, false, new AdcdnNativeAdListener() {
                                // Counts the failure, destroys the controller and resumes after
                                // the entry this listener was built for; it does not call the
                                // view's load listener.
                                @Override
                                public void onADError(String msg) {
                                    AdcdnLogTool.show("'startup filed :" + msg);
                                    UpdataUtil.instance().httpRequestCounts(adIntent);
                                    if (controller != null) {
                                        controller.destroyAd();
                                    }
                                    loadAd(index + 1);
                                }

                                // Forwards the data first, then chooses the next start. With
                                // priorities [2, 1, 1], success at 0 stores 1 because a priority
                                // other than 1 leads to the next entry. Success at 1 stores 2
                                // because the next entry is also priority 1, and success at 2
                                // stores 0 as the last entry.
                                @Override
                                public void onADLoaded(NativeADDatas adDatas) {
                                    view.getLoadListener().onADLoaded(adDatas);
                                    isCheckChanel = false;
                                    if (index == adList.length() - 1) {
                                        SDKUtil.getInstance().setInfoCount(0);
                                    } else {
                                        if (priority == 1) {
                                            try {
                                                JSONObject jsonObject = adList.getJSONObject(index + 1);
                                                int nextPriority = jsonObject.getInt("priority");
                                                if (nextPriority == 1) {
                                                    SDKUtil.getInstance().setInfoCount(index + 1);
                                                } else {
                                                    SDKUtil.getInstance().setInfoCount(0);
                                                }
                                            } catch (JSONException e) {
                                            }

                                        } else {
                                            SDKUtil.getInstance().setInfoCount(index + 1);
                                        }
                                    }
                                }

                                // Each event is reported with the adIntent field, the entry last
                                // tried, before the view's load listener hears it.
                                @Override
                                public void onClicked() {
                                    UpdataUtil.instance().httpRequestClick(adIntent);
                                    view.getLoadListener().onClicked();
                                }

                                @Override
                                public void onExposured() {
                                    UpdataUtil.instance().httpRequestExposure(adIntent);
                                    view.getLoadListener().onExposured();
                                }
                            });
                            // An immediate success stores the following entry, or 0 after the
                            // last; onADLoaded writes the same counter by its priority rule, and
                            // whichever write runs last stays.
                            if (loaded) {
                                if (index == adList.length() - 1) {
                                    SDKUtil.getInstance().setInfoCount(0);
                                } else {
                                    SDKUtil.getInstance().setInfoCount(nextIndex);
                                }
                            }

                            // A false result moves on only when the view has a load listener; with
                            // none, the walk stops here.
                            if (loaded || view.getLoadListener() == null) {
                                return;
                            }
                        }
                    }
                }
                loadAd(nextIndex);
            } else {
                if (view.getLoadListener() != null) {
                    view.getLoadListener().onADError("adPlace is empty");
                }
            }
        } catch (Exception e) {
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：");
            }
        }
    }

    /**
     * The order of steps matters: the old controller is gone before loadAd makes a new one, and
     * refreshConfig runs after loadAd so it sees any start index a synchronous success wrote.
     */
    public void adLoad() {
        try {
            if (view != null && !view.isDestroy()) {
                // 全部销毁
                destroryAll();
                isCheckChanel = false;
                // 拿到配置文件
                adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
                // 拿到当前开始位置
                int index = SDKUtil.getInstance().getInfoCount();
                // 进行控制加载
                loadAd(index);
                // 刷新配置文件及当前位置
                SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInfoCount());
                SDKDoSecret.load(4, view.getActivity());

            }
        } catch (Exception e) {
            if (view.getLoadListener() != null) {
                view.getLoadListener().onADError("get ad error：");
            }
        }
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * Teardown exceptions are swallowed so they do not stop a reload or destroy; nulling the field
     * keeps a later call from destroying again.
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
     * Releases only the current controller; the channel list and stored counters stay as they are.
     */
    public void destroy() {
        destroryAll();
    }

}
