/*
 * Loads a rewarded video ad by walking a JSON list of ad networks for the view's ad id, in order.
 * Entries whose play limit or daily or hourly cap is used up are skipped, and the first usable
 * entry goes to a controller built through ControllerImpTool. adLoad chooses the starting index
 * from a stored video count. Each failure reported by a network's controller moves the walk to the
 * next index, and running past the end wraps once to index 0 before total failure is reported.
 * Controller events are forwarded to the view's listener and reported through UpdataUtil, while
 * showAd, isReady, pauseAd and resumeAd act on whichever controller the last load left in place.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded video ad worker
 */
public class VideoConfig {


    private Handler handler = new Handler();

    /**
     * Controller for the network entry reached last; it is replaced at each entry the walk loads
     * and is null before the first load or after destroy.
     */
    private IADMobGenVideoAdController controller;
    private Map<String, IADMobGenVideoAdController> controllerMap = new ConcurrentHashMap<>();
    private List<String> list;
    private AdcdnVideoView view;
    /**
     * Ordered network entries, each read for markName, priority, appId, adId, source_id,
     * adapter_id, playMax, playNow, frequencyMax and frequencyUnit; every adLoad fetches it again.
     */
    private JSONArray adList;
    /**
     * Request data for the entry in use; the listener callbacks read this field when they report
     * clicks, exposures and failures.
     */
    private ADIntent adIntent;
    private AdVideoSlot adVideoSlot;
    /**
     * Set once the walk has run past the end and restarted from index 0; a second run past the end
     * then reports total failure. adLoad and onVideoDownloadSuccess clear it.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry read last, which onVideoDownloadSuccess uses to pick the next starting
     * index.
     */
    private int priority = 0;
    /**
     * Suffix of every shared-preference key here, which keeps these counters apart from the
     * full-screen video ones that use "FullVideo" with the same markName.
     */
    private String sKey = "Video";
    private Long currentTime;


    public VideoConfig(AdcdnVideoView view, AdVideoSlot slot) {
        this.view = view;
        this.adVideoSlot = slot;
    }

    /**
     * Releases only the controller; adList and the wrap flag are reset by adLoad.
     */
    private void destroryAll() {
        destroryView();
    }

    /**
     * Any exception from the network's destroyAd is swallowed, so a following load can still go
     * ahead.
     */
    private void destroryView() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Tries the entry at index and, on a skip or failure, calls itself with the next index, so one
     * load can recurse through the whole list.
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                if(view != null){
                    // Clears what the previous network attached before the next one loads into the
                    // view.
                    view.removeAllViews();
                }

                // With nextIndex = index + 1, the past-end branch fires only when index equals
                // adList.length(); index length - 1 still loads.
                int nextIndex = index + 1;
                if (nextIndex > adList.length()) {
                    if (isCheckChanel) {
                        if (view.getListener() != null) {
                            view.getListener().onAdFailed("getALLConfiguration is empty"); // all failed
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(intent);
                    } else {
                        isCheckChanel = true;
                        // Starts a second pass from the top; with the flag set, reaching the end
                        // again ends the walk. Example: three entries that all fail, starting at
                        // 1, are tried as 1, 2, then 0, 1, 2, and then total failure is reported.
                        loadAd(0);
                    }
                    return;
                }

                final JSONObject jsonObject = adList.getJSONObject(index);
                final String markName = jsonObject.getString("markName");
                priority = jsonObject.getInt("priority");
                adIntent = new ADIntent();
                adIntent.setAppId(jsonObject.getString("appId"));
                adIntent.setSdkName(jsonObject.getString("markName"));

                if (adIntent != null) {
                    // Both values arrive as strings; a playMax of 0 means no play limit. Example:
                    // playMax "5" with playNow "5" skips this entry.
                    long playMax = Long.valueOf(jsonObject.getString("playMax"));
                    long playNow = Long.valueOf(jsonObject.getString("playNow"));
                    if (playMax != 0l && playNow >= playMax) {
                        loadAd(nextIndex); // going into next
                        return;
                    }

                    String frequencyMax = jsonObject.getString("frequencyMax");//最大显示次数
                    String frequencyUnit = jsonObject.getString("frequencyUnit");//最大显示次数单位 hour day
                    // A frequencyMax of "0" turns the cap off. The counter under markName+sKey
                    // rises on every attempt that passes, before the network loads, so failed
                    // loads count too. Example: frequencyMax "3" lets attempts at stored counts 0,
                    // 1 and 2 through, and the fourth sees 3 and moves on.
                    if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                        String date = SPUtilsTJ.getString(view.getActivity(), "adcdn_today"+markName+sKey, "");
                        if (!TextUtils.isEmpty(date)) {
                            String day = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                            // Each network keeps its own date. On a new day this drops it and
                            // the network's counter.
                            if (!day.endsWith(date)) {
                                SPUtilsTJ.remove(view.getActivity(), "adcdn_today"+markName+sKey);
                                SPUtilsTJ.remove(view.getActivity(), markName+sKey);
                            }
                        }
                        // The date is written on every attempt, so it always holds the day of the
                        // latest one.
                        SPUtilsTJ.put(view.getActivity(), "adcdn_today"+markName+sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long count = SPUtilsTJ.getLong(view.getActivity(), markName+sKey, 0L);
                        if (count >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(view.getActivity(), markName+sKey, count + 1);
                    } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                        // Hourly cap. The stored time is written at the first attempt after a
                        // reset, so the hour is measured from that attempt.
                        long hourTime = SPUtilsTJ.getLong(view.getActivity(), "adcdn_hour"+markName+sKey, 0L);
                        if (hourTime != 0) {
                            long hours = CalendarUtil.hoursBetween(System.currentTimeMillis(), hourTime);
                            if (hours >= 1) {
                                SPUtilsTJ.remove(view.getActivity(), "adcdn_hour"+markName+sKey);
                                SPUtilsTJ.remove(view.getActivity(), markName+sKey);
                                hourTime = 0;
                            }
                        }
                        // Opens a new hour window when none was stored or the old one has just
                        // expired.
                        if (hourTime == 0) {
                            SPUtilsTJ.put(view.getActivity(), "adcdn_hour"+markName+sKey, System.currentTimeMillis());
                        }
                        long count = SPUtilsTJ.getLong(view.getActivity(), markName+sKey, 0L);
                        if (count >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(view.getActivity(), markName+sKey, count + 1);
                    }
                    // The entry's ids go into the request only after the caps pass; the control id
                    // links each report to this ad view.
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));
                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // A null controller for this markName makes the condition below false, so the
                    // walk moves to the next entry.
                    controller = (IADMobGenVideoAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getVideoAdControllerImp(markName));

                    // stop here when the load started, or when nobody listens; otherwise try the next entry
                    if (controller != null && (controller.loadAd(view, adIntent, adVideoSlot, false, new AdcdnVideoAdListener() {

                        @Override
                        public void onAdShow() {
                            if (view.getListener() != null) {
                                view.getListener().onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick() {
                            if (view.getListener() != null) {
                                view.getListener().onAdClick();
                            }
                            UpdataUtil.instance().httpRequestClick(adIntent);//上报
                        }

                        @Override
                        public void playCompletion() {
                            if (view.getListener() != null) {
                                view.getListener().playCompletion();
                            }
                            // The exposure report is sent when playback completes.
                            UpdataUtil.instance().httpRequestExposure(adIntent);
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                            if (view.getListener() != null) {
                                view.getListener().onVideoDownloadFailed();
                            }
                        }

                        @Override
                        public void onVideoDownloadSuccess() {
                            if (view.getListener() != null) {
                                view.getListener().onVideoDownloadSuccess();
                            }
                            // A cached video ends the wrap state, so the next walk again gets its
                            // full second pass.
                            isCheckChanel = false;
                            // Stores where the next adLoad starts: 0 after the last entry; after a
                            // priority-1 entry, the next index only if that entry is also priority
                            // 1, else 0; otherwise the next index. Example: with priorities [1, 1,
                            // 0], success at 0 stores 1 and success at 1 stores 0.
                            if (index == adList.length() - 1) {
                                SDKUtil.getInstance().setVideoCount(0);
                            } else {
                                if (priority == 1) {
                                    // If the next entry cannot be read, the stored count stays as
                                    // it was.
                                    try {
                                        if (adList.getJSONObject(index + 1).getInt("priority") == 1) {
                                            SDKUtil.getInstance().setVideoCount(index + 1);
                                        } else {
                                            SDKUtil.getInstance().setVideoCount(0);
                                        }
                                    } catch (JSONException e) {

                                    }
                                } else {
                                    SDKUtil.getInstance().setVideoCount(index + 1);
                                }
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (view.getListener() != null) {
                                view.getListener().onAdClose();
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean isReward, AdVideoSlot slot) {
                            if (view.getListener() != null) {
                                view.getListener().onRewardVerify(isReward, slot);
                            }
                        }

                        @Override
                        public void onAdFailed(final String msg) {
                            UpdataUtil.instance().httpRequestCounts(adIntent);//自身上报
                            if (view != null) {
                                view.removeAllViews();
                            }
                            // Destroys the failed network's controller before the walk replaces it
                            // with the next entry's.
                            if (controller != null) {
                                controller.destroyAd();
                            }
                            // Continues with the following entry, which may wrap to 0 or end in
                            // total failure.
                            loadAd(index + 1);
                        }
                    }) || view.getListener() == null)) {
                        return;
                    }
                }
                // Reached when no controller could be built, or when its loadAd returned false
                // while a listener is set.
                loadAd(nextIndex);
            }else {
                // A null or empty list from getAdPlace ends here, with no report request sent.
                if (view.getListener() != null) {
                    view.getListener().onAdFailed("adPlace is empty");
                }
            }

        } catch (final Exception ex) {
            // Missing JSON keys or non-numeric counts end the walk here: the exception is
            // reported and the listener hears of the failure.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(ex));//程序异常上报
            if (view.getListener() != null) {
                view.getListener().onAdFailed("get ad error：");
            }
        }
    }

    /**
     * Drops the previous controller, clears the wrap flag, fetches the network list, starts the
     * walk at the index stored by the last successful download, and then passes the list and the
     * stored index to refreshConfig. If the view is missing or destroyed, it returns without
     * telling the listener.
     */
    public void adLoad() {
        try {
            if (view == null || view.isDestroy()) {
                return;
            }
            destroryAll();
            isCheckChanel = false;
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            loadAd(SDKUtil.getInstance().getVideoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getVideoCount());
        } catch (final Exception ex) {
            if (view.getListener() != null) {
                view.getListener().onAdFailed("get ad error：");
            }
        }
    }

    /**
     * Releases the current controller without notifying the view's listener.
     */
    protected void destroy() {
        destroryAll();
    }

    /**
     * False before any load and after destroy; otherwise the answer of the network's own
     * controller.
     */
    public boolean isReady() {
        if (controller != null) {
            return controller.isReady();
        } else {
            return false;
        }
    }


    /**
     * Does nothing while no controller is in place.
     */
    public void pauseAd() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * Does nothing while no controller is in place.
     */
    public void resumeAd() {
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Without a controller, for example before adLoad or after destroy, this only logs an error.
     */
    public void showAd() {
        if (controller != null) {
            controller.showAd();
        } else {
            Log.e("message", "controller is none");
        }
    }

}
