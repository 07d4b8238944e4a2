/*
 * Loads a banner ad by walking a JSON list of network entries for the view's ad id, in order.
 * Entries whose play cap or daily or hourly frequency cap is used up are skipped, and the first
 * usable entry goes to a controller looked up by its markName. A failure moves on to the next
 * entry. Running off the end of the list restarts once from entry 0, and a second overrun reports
 * total failure. A received ad stores in SDKUtil the index the next refresh starts from. adDestroy
 * drives each refresh, after setView has supplied the view.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnBannerAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenBannerAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerConfig extends Config<AdcdnBannerView> {

    /**
     * Network controller for the entry being tried now; it is replaced on each attempt and
     * released by destroyView.
     */
    private IADMobGenBannerAdController controller;
    private AdcdnBannerView bannerView;
    private Map<String, IADMobGenBannerAdController> map = new ConcurrentHashMap<>();
    private ADIntent adIntent;
    private List<String> list;
    /**
     * Entries for the view's ad id from SDKUtil.getAdPlace; the loader reads markName, priority,
     * appId, playMax, playNow, frequencyMax, frequencyUnit, adId, source_id and adapter_id from
     * each.
     */
    private JSONArray bannerList;
    /**
     * False on the first pass through bannerList and true once the walk has wrapped back to entry
     * 0; an overrun while it is true ends the walk. A received ad clears it.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry last read by loadAD; onADReceiv uses it to choose where the next
     * refresh starts.
     */
    private int priority = 0;
    /**
     * Suffix for the SPUtilsTJ keys, keeping these counters apart from those of other ad types
     * that share a markName.
     */
    private String sKey = "Banner";

    public BannerConfig(IADMobGenConfiguration configuration) {
        super(configuration);
    }

    /**
     * Works as a refresh: it releases the current controller, re-reads the entry list and restarts
     * the walk at the index saved by the last received banner. It does nothing when no view is set
     * or the view reports it is destroyed. refreshConfig and SDKDoSecret.load run only after the
     * walk has started, and any exception becomes a "get ad error" for the listener.
     */
    @Override
    public void adDestroy() {
        try {
            if (bannerView == null || bannerView.isDestroy()) {
                return;
            }
            destroyView();
            isCheckChanel = false;
            bannerList = SDKUtil.getInstance().getAdPlace(bannerView.getAdId());
            loadAD(SDKUtil.getInstance().getBannerCount());
            SDKUtil.getInstance().refreshConfig(bannerList, SDKUtil.getInstance().getBannerCount());
            SDKDoSecret.load(2, bannerView.getActivity());
        } catch (Exception e) {
            if (bannerView.getListener() != null) {
                bannerView.getListener().onADFailed("get ad error");
            }
        }


    }

    @Override
    protected void destroy() {
        destroyView();
    }

    /**
     * Exceptions from the network's destroyAd are swallowed; if it throws, controller stays set.
     */
    private void destroyView() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Tries entry index, and calls itself with index + 1 for each later entry until a controller
     * accepts a load. Example with three entries starting at 2: entry 2 fails, index 3 overruns,
     * so the flag is set and entries 0, 1 and 2 are tried; a further overrun reports
     * "getALLConfiguration is empty".
     */
    private void loadAD(final int index) {
        try {
            if (bannerList != null && bannerList.length() > 0) {
                if (bannerView != null) {
                    // Clears whatever the previous attempt left in the view before anything new is
                    // tried.
                    bannerView.removeAllViews();
                }
                // index + 1 > length is the same as index >= length, i.e. past the last entry.
                if (index + 1 > bannerList.length()) {
                    if (isCheckChanel) {
                        if (bannerView.getListener() != null) {
                            bannerView.getListener().onADFailed("getALLConfiguration is empty");
                        }
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(bannerView.getAdId());
                        // A fresh intent carrying only the control id is all the all-failed report
                        // is given.
                        UpdataUtil.instance().httpRequestAllFailed(adIntent);
                    } else {
                        isCheckChanel = true;
                        loadAD(0);
                    }
                    return;
                }
                JSONObject adObject = bannerList.getJSONObject(index);

                String markName = adObject.getString("markName");
                priority = adObject.getInt("priority");
                adIntent = new ADIntent();
                adIntent.setAppId(adObject.getString("appId"));
                adIntent.setSdkName(adObject.getString("markName"));
                if (adIntent != null) {
                    long playMax = Long.valueOf(adObject.getString("playMax"));
                    long playNow = Long.valueOf(adObject.getString("playNow"));
                    // A playMax of 0 means no play cap; otherwise an entry at or above its cap is
                    // skipped, e.g. playMax 5 with playNow 5.
                    if (playMax != 0 && playNow >= playMax) {
                        loadAD(index + 1);
                        return;
                    }
                    String frequencyMax = adObject.getString("frequencyMax");
                    String frequencyUnit = adObject.getString("frequencyUnit");

                    // Daily cap: a stored date that differs from today removes both the date and
                    // the counter, so the count starts from zero on a new day.
                    if (("day".endsWith(frequencyUnit)) && !"0".endsWith(frequencyMax)) {
                        String date = SPUtilsTJ.getString(bannerView.getActivity(), "adcdn_today" + markName + sKey, "");
                        if (!TextUtils.isEmpty(date)) {
                            String today = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                            if (!today.endsWith(date)) {
                                SPUtilsTJ.remove(bannerView.getActivity(), "adcdn_today" + markName + sKey);
                                SPUtilsTJ.remove(bannerView.getActivity(), markName + sKey);
                            }
                        }
                        // Today's date is written on every attempt through this branch, so the
                        // next call compares against it.
                        SPUtilsTJ.put(bannerView.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                        long frequencyMaxNow = SPUtilsTJ.getLong(bannerView.getActivity(), markName + sKey, 0);
                        // The counter is bumped when the entry is attempted, not when an ad is
                        // shown: with frequencyMax 3, the fourth attempt of the day reads 3 and
                        // skips the entry.
                        if (frequencyMaxNow >= Long.valueOf(frequencyMax)) {
                            loadAD(index + 1);
                            return;
                        } else {

                            SPUtilsTJ.put(bannerView.getActivity(), markName + sKey, frequencyMaxNow + 1);
                        }
                    } else if (("hour".endsWith(frequencyUnit)) && !"0".endsWith(frequencyMax)) {
                        long time = SPUtilsTJ.getLong(bannerView.getActivity(), "adcdn_hour" + markName + sKey, 0);
                        if (time != 0) {
                            // Once an hour or more has passed since the stored start, both the
                            // start time and the shared counter are cleared, and time drops to 0
                            // so a new hour begins below.
                            if (CalendarUtil.hoursBetween(System.currentTimeMillis(), time) >= 1) {
                                SPUtilsTJ.remove(bannerView.getActivity(), "adcdn_hour" + markName + sKey);
                                SPUtilsTJ.remove(bannerView.getActivity(), markName + sKey);
                                time = 0;
                            }
                        }
                        // The hour runs from the first attempt after a reset.
                        if (time == 0) {
                            SPUtilsTJ.put(bannerView.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());
                        }
                        long frequencyMaxNow = SPUtilsTJ.getLong(bannerView.getActivity(), markName + sKey, 0);
                        // Same count-on-attempt rule as the daily cap.
                        if (frequencyMaxNow >= Long.valueOf(frequencyMax)) {
                            loadAD(index + 1);
                            return;
                        } else {
                            SPUtilsTJ.put(bannerView.getActivity(), markName + sKey, frequencyMaxNow + 1);
                        }
                    }
                    adIntent.setAdPlaceId(adObject.getString("adId"));
                    adIntent.setSource_id(adObject.getString("source_id"));
                    adIntent.setAdapter_id(adObject.getString("adapter_id"));
                    adIntent.setControlId(bannerView.getAdId());
                    // A null result means no implementation for that markName, and the walk moves
                    // on through the fall-through below.
                    controller = (IADMobGenBannerAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getBannerAdControllerImp(markName));
                    if (controller != null) {
                        final RelativeLayout bannerContainer = controller.createBannerContainer(bannerView);
                        // The callbacks may arrive after loadAD returns; they capture index, so a
                        // late failure resumes with the entry after this one.
                        boolean loaded = controller.loadAd(bannerView, bannerContainer, adIntent, true, new AdcdnBannerAdListenerImp(bannerView, adIntent, false) {
                            @Override
                            public void onADClick() {
                                super.onADClick();
                                // Reports through the field adIntent, which holds the intent of
                                // the entry most recently tried.
                                UpdataUtil.instance().httpRequestClick(BannerConfig.this.adIntent);
                            }

                            @Override
                            public void onADExposure() {
                                super.onADExposure();
                                UpdataUtil.instance().httpRequestExposure(BannerConfig.this.adIntent);
                            }

                            // Does not call super: it logs, reports the count, tears down the
                            // controller, clears the inherited configuration, empties the view and
                            // tries the next entry.
                            @Override
                            public void onADFailed(String message) {
                                AdcdnLogTool.show(sdkName + "\'banner filed :" + message);
                                UpdataUtil.instance().httpRequestCounts(BannerConfig.this.adIntent);
                                if (BannerConfig.this.controller != null) {
                                    BannerConfig.this.controller.destroyAd();
                                }
                                if (configuration != null) {
                                    configuration = null;
                                }
                                if (BannerConfig.this.bannerView != null) {
                                    BannerConfig.this.bannerView.removeAllViews();
                                }
                                BannerConfig.this.loadAD(index + 1);
                            }

                            @Override
                            public void onADReceiv() {
                                super.onADReceiv();
                                BannerConfig.this.isCheckChanel = false;
                                // Stores the next starting index through setBannerCount. After the
                                // last entry it is 0. After a priority-1 entry it is index + 1
                                // only if that entry is also priority 1, else 0: with priorities
                                // [1, 1, 0], success at 0 gives 1 and success at 1 gives 0.
                                // Otherwise it is index + 1. If the next entry cannot be read, the
                                // stored value stays unchanged.
                                if (index == BannerConfig.this.bannerList.length() - 1) {
                                    SDKUtil.getInstance().setBannerCount((0));
                                } else {

                                    if (BannerConfig.this.priority == 1) {
                                        try {
                                            if (BannerConfig.this.bannerList.getJSONObject(index + 1).getInt("priority") == 1) {
                                                SDKUtil.getInstance().setBannerCount((index + 1));
                                            } else {
                                                SDKUtil.getInstance().setBannerCount((0));
                                            }
                                        } catch (JSONException e) {
                                        }
                                        return;
                                    }
                                    SDKUtil.getInstance().setBannerCount((index + 1));
                                }
                            }
                        });

                        // The container replaces the view's contents whether or not loadAd
                        // reported success.
                        bannerView.removeAllViews();
                        bannerView.addView(bannerContainer);
                        // True means the network has the request, and the callbacks decide what
                        // follows.
                        if (loaded) {
                            return;
                        }
                        // With no listener attached, a false result ends the walk here instead of
                        // trying the next entry.
                        if (bannerView.getListener() == null) {
                            return;
                        }
                    }
                }

                // Reached when the controller lookup returned null, or when loadAd returned false
                // with a listener present.
                loadAD(index + 1);
            } else {
                // An empty or missing list fails at once; the wrap-around retry applies only to a
                // non-empty list.
                if (bannerView.getListener() != null) {
                    bannerView.getListener().onADFailed("adPlace is empty");
                }
            }
        } catch (Exception e) {
            // Any exception ends the walk: it is reported with its stack trace, and the listener
            // hears of the failure. This includes a non-numeric playMax or frequencyMax.
            e.printStackTrace();
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (bannerView.getListener() != null) {
                bannerView.getListener().onADFailed("get ad error");
            }
        }
    }

    /**
     * Must be called before adDestroy; every load step reads the activity, ad id and listener from
     * this view.
     */
    @Override
    public void setView(AdcdnBannerView bannerView) {
        this.bannerView = bannerView;
    }
}
