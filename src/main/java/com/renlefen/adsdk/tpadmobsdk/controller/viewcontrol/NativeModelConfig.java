/*
 * Loads a native model ad, which delivers ad data rather than a view, by walking a JSON list of ad
 * sources from an index saved in SDKUtil. adLoad releases the previous platform ad, fetches the
 * list for the view's ad id and calls loadAd. loadAd applies each entry's total and per-day or
 * per-hour caps, then creates a controller for the entry's markName and passes it an ADIntent and
 * a listener. Skips and failures recurse to the next index. The view's activity serves as the
 * context for stored counts, and the saved index is advanced after each load so later requests
 * rotate through the sources.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.text.TextUtils;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each loadAd call overwrites controller, adIntent and priority, so listener callbacks see the
 * values of the entry tried most recently.
 */
public class NativeModelConfig {
    private NativeAdModelController controller;
    private AdcdnNativeModelView view;
    private ADIntent adIntent;
    /**
     * Ad sources for this view's ad id, in trial order; each entry supplies markName, priority,
     * appId, playMax, playNow, frequencyMax, frequencyUnit, adId, source_id and adapter_id.
     */
    private JSONArray adList;
    /**
     * Set once the list has been run to its end with no ad received, so the next run past the end
     * reports failure instead of sweeping again. Cleared when a load starts and in onADReceiv.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry tried most recently, read in onADReceiv to choose the next saved start
     * index.
     */
    private int priority = 0;
    /**
     * Suffix for the stored count and time keys, keeping these counts apart from NativeExpress for
     * the same markName.
     */
    private String sKey = "NativeModel";

    public NativeModelConfig(AdcdnNativeModelView view) {
        this.view = view;
    }

    //销毁
    private void destroryAll() {
        destroryView();
    }

    //尝试销毁原生广告
    private void destroryView() {
        // Exceptions thrown while the platform releases its ad are swallowed so that a new load
        // can still proceed.
        try {
            if (null != controller) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tries the entry at index and recurses with index + 1 on each skip or failure; past the end
     * it restarts once from 0 and then reports failure. Example with four entries and a saved
     * start of 3: entry 3 is tried, then entries 0 to 3, and a second pass beyond the end ends the
     * load with an error.
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                // Passes only for a valid position: with 4 entries, indexes 0 to 3 pass and 4
                // falls to the end-of-list branch.
                if (index + 1 <= adList.length()) {
                    final JSONObject obj = adList.getJSONObject(index);
                    String markName = obj.getString("markName");
                    priority = obj.getInt("priority");
                    adIntent = new ADIntent();
                    adIntent.setAppId(obj.getString("appId"));
                    adIntent.setSdkName(obj.getString("markName"));
                    if (adIntent != null) {
                        // Both values arrive as strings; a non-numeric one throws and ends the
                        // whole load through the catch below.
                        long playMax = Long.valueOf(obj.getString("playMax"));
                        long playNow = Long.valueOf(obj.getString("playNow"));
                        // A playMax of 0 means no total cap; otherwise the entry is used only
                        // while playNow is below it, so playMax 10 with playNow 9 is still tried.
                        if (playMax == 0 || playNow < playMax) {
                            String frequencyMax = obj.getString("frequencyMax");
                            String frequencyUnit = obj.getString("frequencyUnit");
                            // A daily cap applies when frequencyUnit matches "day" and
                            // frequencyMax is not "0"; endsWith is called on the literal, so the
                            // unit is matched as a suffix of it.
                            if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                                // All stored values use the view's activity as their context.
                                String date = SPUtilsTJ.getString(view.getActivity(), "adcdn_today" + markName + sKey, "");
                                if (!TextUtils.isEmpty(date)) {
                                    // A stored date that is not today's resets the day by deleting
                                    // both the date and the count.
                                    if (!CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).endsWith(date)) {
                                        SPUtilsTJ.remove(view.getActivity(), "adcdn_today" + markName + sKey);
                                        SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                                    }
                                }
                                // Each entry's platform keeps its own date, rewritten on every
                                // pass.
                                SPUtilsTJ.put(view.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                                // The count is raised before the platform is asked, so a failed
                                // load still uses an allowance. Example: frequencyMax 2 with count
                                // 2 skips the entry; with count 1 it becomes 2 and the entry is
                                // tried.
                                long count = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0L);
                                if (count >= Long.valueOf(frequencyMax)) {
                                    loadAd(index + 1);
                                    return;
                                } else {
                                    SPUtilsTJ.put(view.getActivity(), markName + sKey, count + 1);
                                }
                            } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                                // The hourly window runs from the stored start time; once
                                // hoursBetween reports one hour or more, the time and count are
                                // cleared and a new window begins.
                                long hourTime = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour" + markName + sKey, 0L);
                                if (hourTime != 0) {
                                    long currentTime = System.currentTimeMillis();
                                    long hours = CalendarUtil.hoursBetween(currentTime, hourTime);
                                    if (hours >= 1) {
                                        SPUtilsTJ.remove(view.getActivity(), "adcdn_hour" + markName + sKey);
                                        SPUtilsTJ.remove(view.getActivity(), markName + sKey);
                                        hourTime = 0;
                                    }
                                }
                                // The time is written at the first load after a reset, so the
                                // hour is measured from that load.
                                if (hourTime == 0) {
                                    SPUtilsTJ.put(view.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());
                                }
                                // Same cap check as the daily case, counted within the current
                                // hour window.
                                long count = SPUtilsTJ.getLong(view.getActivity(), markName + sKey, 0L);
                                if (count >= Long.valueOf(frequencyMax)) {
                                    loadAd(index + 1);
                                    return;
                                } else {
                                    SPUtilsTJ.put(view.getActivity(), markName + sKey, count + 1);
                                }
                            }
                            adIntent.setAdPlaceId(obj.getString("adId"));
                            adIntent.setSource_id(obj.getString("source_id"));
                            adIntent.setAdapter_id(obj.getString("adapter_id"));
                            adIntent.setControlId(view.getAdId());
                            // The controller is looked up by the entry's markName; a null result
                            // skips the entry.
                            controller = (NativeAdModelController) ControllerImpTool.getClassInstance(ControllerImpTool.getNativeModelAdControllerImp(markName));
                            if (null != controller) {
                                boolean loaded = controller.loadAd(view, adIntent, false, new AdcdnNativeModelAdListener() {
                                    @Override
                                    public void onADError(String str) {
                                        // An asynchronous failure reports a count for this source,
                                        // releases the controller and continues from the next
                                        // index, so the walk resumes inside this callback.
                                        AdcdnLogTool.show("'startup filed :" + str);
                                        UpdataUtil.instance().httpRequestCounts(adIntent);
                                        if (controller != null)
                                            controller.destroyAd();
                                        loadAd(index + 1);
                                    }

                                    @Override
                                    public void onADReceiv(NativeModelADDatas v) {
                                        // The received data goes straight to the view's listener,
                                        // and the sweep then starts over for later loads.
                                        view.getLoadListener().onADReceiv(v);
                                        isCheckChanel = false;
                                        // The saved start index wraps to 0 after the last entry.
                                        // From a priority 1 entry it advances only when the next
                                        // entry is also priority 1, else it returns to 0; with
                                        // priorities [1, 0], an ad at index 0 saves 0. Other
                                        // priorities always advance.
                                        if (index == (adList.length() - 1)) {
                                            SDKUtil.getInstance().setNativeModel(0);
                                        } else {
                                            if (priority == 1) {
                                                try {
                                                    if (adList.getJSONObject(index + 1).getInt("priority") == 1) {
                                                        SDKUtil.getInstance().setNativeModel(index + 1);
                                                    } else {
                                                        SDKUtil.getInstance().setNativeModel(0);
                                                    }
                                                } catch (JSONException e) {
                                                }
                                            } else {
                                                SDKUtil.getInstance().setNativeModel(index + 1);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onExposured() {
                                        // Exposures and clicks are reported to the server before
                                        // being forwarded; close is only forwarded, and none of
                                        // these carry a view.
                                        UpdataUtil.instance().httpRequestExposure(adIntent);
                                        view.getLoadListener().onExposured();
                                    }

                                    @Override
                                    public void onClicked() {
                                        UpdataUtil.instance().httpRequestClick(adIntent);
                                        view.getLoadListener().onClicked();
                                    }

                                    @Override
                                    public void onAdClose() {
                                        view.getLoadListener().onAdClose();
                                    }
                                });
                                // On a true return the index is advanced at once, before any
                                // callback, and onADReceiv may overwrite it later.
                                if (loaded) {
                                    if (index == (adList.length() - 1)) {
                                        SDKUtil.getInstance().setNativeModel(0);
                                    } else {
                                        SDKUtil.getInstance().setNativeModel(index + 1);
                                    }
                                    return;
                                }
                                // A source that did not load is released before the next is tried.
                                controller.destroyAd();
                            }
                            // A missing controller or a false return moves on to the next entry.
                            loadAd(index + 1);
                        } else
                            loadAd(index + 1);
                    } else
                        loadAd(index + 1);
                    return;
                } else {
                    // On the first pass beyond the end the walk restarts from 0 to cover entries
                    // before the saved start. On the second, the failure goes to the listener and
                    // the server.
                    if (isCheckChanel) {
                        if (null != view.getLoadListener())
                            view.getLoadListener().onADError("getALLConfiguration is empty");
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(adIntent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                }
            } else {
                // An empty or missing list fails at once, with no sweep.
                if (null != view.getLoadListener())
                    view.getLoadListener().onADError("adPlace is empty");
                return;
            }
        } catch (Exception e) {
            // Failures are reported to the server and end the load with an error.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (null != view.getLoadListener())
                view.getLoadListener().onADError("get ad error：");
        }
    }

    //加载广告入口
    public void adLoad() {
        try {
            // A missing or destroyed view loads nothing; unlike the express config, no separate
            // context is checked.
            if (null != view && !view.isDestroy()) {
                // Releasing the previous ad and resetting the flag makes each call start a fresh
                // walk.
                destroryAll();
                isCheckChanel = false;
                adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
                // The walk starts at the index saved by the previous load; refreshConfig then
                // receives that index as loadAd left it, possibly already advanced.
                loadAd(SDKUtil.getInstance().getNativeModel());
                SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getNativeModel());
                SDKDoSecret.load(4, view.getActivity());
            }
        } catch (Exception e) {
            // Exceptions here only reach the listener, whereas loadAd also reports them to the
            // server.
            if (null != view.getLoadListener())
                view.getLoadListener().onADError("get ad error：");
        }
    }

    /**
     * Releases only the current platform ad; the view and list stay set.
     */
    public void destroy() {
        destroryAll();
    }
}
