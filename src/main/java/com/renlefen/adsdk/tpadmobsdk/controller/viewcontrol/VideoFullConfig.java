/*
 * Loads a full-screen video ad by walking the JSON network list for the view's ad id, starting
 * from a stored full-video index. Entries over their play limit or their daily or hourly cap are
 * skipped, and the first usable one is handed to a VideoFullAdController chosen from its markName,
 * together with the stored context and orientation. A reported error moves to the next index,
 * passing the end wraps once to 0, and a second overrun reports total failure. Events go to the
 * view's listener and to UpdataUtil, a cached video records where the next adLoad begins, and
 * showAd then shows through the controller loaded last.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.VideoFullAdController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFullConfig {


    private Handler handler = new Handler();

    /**
     * Controller of the entry reached last; replaced at each entry the walk loads, and null before
     * loading or after destroy.
     */
    private VideoFullAdController controller;

    private Map<String, IADMobGenVideoAdController> controllerMap = new ConcurrentHashMap<>();
    private List<String> list;
    private AdcdnFullVideoView view;
    /**
     * Network entries for this ad id in walk order; fetched again by each adLoad.
     */
    private JSONArray adList;
    private ADIntent adIntent;
    /**
     * Used for the shared-preference counters and passed to each network's loadAd; showAd takes
     * its own context instead.
     */
    private Context context;
    /**
     * Handed unchanged to every network's loadAd.
     */
    private int orientation;
    /**
     * Set once the walk has wrapped from the end back to 0. A second overrun reports total
     * failure. Cleared when a load starts and on a cached video.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry read last; onFullScreenVideoCached reads it to pick the next starting
     * index.
     */
    private int priority = 0;
    /**
     * Key suffix that keeps these caps apart from the rewarded video counters stored under
     * "Video".
     */
    private String sKey = "FullVideo";
    private Long currentTime;


    public VideoFullConfig(AdcdnFullVideoView view, Context context, int orientation) {
        this.view = view;
        this.context = context;
        this.orientation = orientation;
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * Exceptions from the network's destroyAd are swallowed so the walk can go on.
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
     * Handles one entry and recurses with the next index on any skip or failure, so one adLoad may
     * visit every entry.
     */
    private void loadAd(final int index) {
        try {
            if (adList != null && adList.length() > 0) {
                if (view != null) {
                    view.removeAllViews();
                }
                int nextIndex = index + 1;
                // With nextIndex = index + 1, only an index equal to the list length or beyond
                // lands here.
                if (nextIndex > adList.length()) {
                    if (isCheckChanel) {
                        if (view.getListener() != null) {
                            view.getListener().onError("getALLConfiguration is empty"); // all failed
                        }
                        ADIntent intent = new ADIntent();
                        intent.setControlId(view.getAdId());
                        UpdataUtil.instance().httpRequestAllFailed(intent);
                    } else {
                        isCheckChanel = true;
                        // Wraps once to the top. Example: with two entries failing from index 1,
                        // the walk visits 1, then 0 and 1, and then reports total failure.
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
                    long playMax = Long.valueOf(jsonObject.getString("playMax"));
                    long playNow = Long.valueOf(jsonObject.getString("playNow"));
                    // A playMax of 0 means no limit; otherwise, once playNow reaches it, this
                    // entry is skipped.
                    if (playMax != 0l && playNow >= playMax) {
                        loadAd(nextIndex); // going into next
                        return;
                    }

                    String frequencyMax = jsonObject.getString("frequencyMax");
                    String frequencyUnit = jsonObject.getString("frequencyUnit");
                    // A frequencyMax of "0" disables the cap. The counter is raised before the
                    // network loads, so every attempt counts. Example: with frequencyMax "2",
                    // counts 0 and 1 pass, and the third attempt skips.
                    if ("day".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                        String date = SPUtilsTJ.getString(context, "adcdn_today"+markName+sKey, "");
                        if (!TextUtils.isEmpty(date)) {
                            String day = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                            // On a date change, clears this network's date key and counter.
                            if (!day.endsWith(date)) {
                                SPUtilsTJ.remove(context, "adcdn_today"+markName+sKey);
                                SPUtilsTJ.remove(context, markName+sKey);
                            }
                        }
                        // Rewritten on each attempt, so the stored date follows the latest one.
                        SPUtilsTJ.put(context, "adcdn_today"+markName+sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long count = SPUtilsTJ.getLong(context, markName+sKey, 0L);
                        if (count >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(context, markName+sKey, count + 1);
                    } else if ("hour".endsWith(frequencyUnit) && !"0".endsWith(frequencyMax)) {
                        // The stored time is written at the first attempt after a reset, so the
                        // hour is measured from that attempt.
                        long hourTime = SPUtilsTJ.getLong(context, "adcdn_hour"+markName+sKey, 0L);
                        if (hourTime != 0) {
                            long hours = CalendarUtil.hoursBetween(System.currentTimeMillis(), hourTime);
                            if (hours >= 1) {
                                SPUtilsTJ.remove(context, "adcdn_hour"+markName+sKey);
                                SPUtilsTJ.remove(context, markName+sKey);
                                hourTime = 0;
                            }
                        }
                        // Starts a new window when none is stored or the last one has passed an
                        // hour.
                        if (hourTime == 0) {
                            SPUtilsTJ.put(context, "adcdn_hour"+markName+sKey, System.currentTimeMillis());
                        }
                        long count = SPUtilsTJ.getLong(context, markName+sKey, 0L);
                        if (count >= Long.valueOf(frequencyMax)) {
                            loadAd(nextIndex);
                            return;
                        }
                        SPUtilsTJ.put(context, markName+sKey, count + 1);
                    }
                    // Ids are copied only once the caps allow this entry.
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));

                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setControlId(view.getAdId());
                    // A markName with no controller gives null, and the walk moves to the next
                    // entry.
                    controller = (VideoFullAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getFullVideoAdControllerImp(markName));
                    // stop here when the load started, or when nobody listens; otherwise try the next entry
                    if (controller != null && (controller.loadAd(context, view, adIntent, orientation, new AdcdnVideoFullAdListener() {

                        @Override
                        public void onError(final String msg) {
                            UpdataUtil.instance().httpRequestCounts(adIntent);//自身上报
                            if (view != null) {
                                view.removeAllViews();
                            }
                            // Tears down the failed network's controller before the next entry
                            // builds its own.
                            if (controller != null) {
                                controller.destroyAd();
                            }
                            // Moves on to the following entry, which may wrap or end in total
                            // failure.
                            loadAd(index + 1);
                        }

                        @Override
                        public void onFullScreenVideoCached() {
                            if (view.getListener() != null) {
                                view.getListener().onFullScreenVideoCached();
                            }
                            // Leaves the wrap state, so a later walk gets its second pass again.
                            isCheckChanel = false;
                            // Chooses the next adLoad's start: 0 after the last entry; after a
                            // priority-1 entry, the next index only when it is priority 1 too,
                            // else 0; after other entries, the next index. Example: priorities [0,
                            // 1, 1], success at 0 stores 1 and success at 1 stores 2.
                            if (index == adList.length() - 1) {
                                SDKUtil.getInstance().setFullVideoCount(0);
                            } else {
                                if (priority == 1) {
                                    // A next entry that cannot be read leaves the stored count
                                    // unchanged.
                                    try {
                                        if (adList.getJSONObject(index + 1).getInt("priority") == 1) {
                                            SDKUtil.getInstance().setFullVideoCount(index + 1);
                                        } else {
                                            SDKUtil.getInstance().setFullVideoCount(0);
                                        }
                                    } catch (JSONException e) {

                                    }
                                } else {
                                    SDKUtil.getInstance().setFullVideoCount(index + 1);
                                }
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (view.getListener() != null) {
                                view.getListener().onAdShow();
                            }
                            UpdataUtil.instance().httpRequestExposure(adIntent); //展示上报
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (view.getListener() != null) {
                                view.getListener().onAdVideoBarClick();
                            }
                            UpdataUtil.instance().httpRequestClick(adIntent); //点击上报
                        }

                        @Override
                        public void onAdClose() {
                            if (view.getListener() != null) {
                                view.getListener().onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (view.getListener() != null) {
                                view.getListener().onVideoComplete();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (view.getListener() != null) {
                                view.getListener().onSkippedVideo();
                            }
                        }

                    }) || view.getListener() == null)) {
                        return;
                    }
                }
                // Reached when no controller was built, or when its loadAd returned false while a
                // listener exists.
                loadAd(nextIndex);
            } else {
                // A null or empty list ends the attempt with no report request.
                if (view.getListener() != null) {
                    view.getListener().onError("adPlace is empty");
                }
            }

        } catch (final Exception ex) {
            // Prints the trace locally before it is sent as a report.
            ex.printStackTrace();
            // Bad or missing JSON fields stop the walk here with an error to the listener.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(ex));//程序异常上报
            if (view.getListener() != null) {
                view.getListener().onError("get ad error：");
            }
        }
    }

    /**
     * Returns without telling the listener when the view is missing or destroyed. Otherwise it
     * releases the old controller, resets the wrap flag, fetches the list, starts at the stored
     * full-video index, and then hands the list and that index to refreshConfig.
     */
    public void adLoad() {
        try {
            if (view == null || view.isDestroy()) {
                return;
            }
            destroryAll();
            isCheckChanel = false;
            adList = SDKUtil.getInstance().getAdPlace(view.getAdId());
            loadAd(SDKUtil.getInstance().getFullVideoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getFullVideoCount());
        } catch (final Exception ex) {
            if (view.getListener() != null) {
                view.getListener().onError("get ad error：");
            }

        }
    }

    /**
     * Releases the current controller; the listener hears nothing.
     */
    protected void destroy() {
        destroryAll();
    }

    /**
     * Logs an error instead when no controller is in place, for example before adLoad or after
     * destroy.
     */
    public void showAd(Context context) {
        if (controller != null) {
            controller.showAd(context);
        } else {
            Log.e("message", "controller is none");
        }
    }

}
