/*
 * Loads an ad into an AdcdnInformation view by walking a JSON list of network entries in order.
 * Entries whose play cap or daily or hourly frequency cap is reached are skipped, and the first
 * usable entry goes to a controller found by markName. Each attempt gets a fresh white
 * RelativeLayout wrapped in ADMobGenInformationImp, plus a callback that moves on to the next
 * entry on failure. Overrunning the list restarts once from entry 0, and a second overrun reports
 * total failure. A received ad stores in SDKUtil the index the next refresh starts from. adDestroy
 * re-reads the list and restarts from that index, after setView has supplied the view.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.IADMobGenInformationAdCallBackIml;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationConfig extends Config<AdcdnInformation> {

    private IADMobGenInformationAdController controller;
    private AdcdnInformation information;
    private Map<String, IADMobGenInformationAdController> map = new ConcurrentHashMap<>();
    private ADIntent adIntent;
    private List<String> list;
    private JSONArray adList;
    /**
     * True after the walk has wrapped to entry 0 once, so that a second overrun reports failure;
     * it is cleared by a received ad and by each adDestroy.
     */
    private boolean isCheckChanel = false;
    /**
     * Priority of the entry last read by loadAd; onADReceiv uses it to pick the next starting
     * index.
     */
    private int priority = 0;
    /**
     * Key suffix that keeps these frequency counters apart from the banner ones, which use
     * "Banner".
     */
    private String skey = "Information";

    public InformationConfig(IADMobGenConfiguration configuration) {
        super(configuration);
    }

    /**
     * Works as a refresh: it re-reads the entry list for the view's ad id and restarts the walk at
     * the index saved by the last received ad. It neither checks the view nor tears down the
     * current controller first. A runtime exception from loadAd, such as a non-numeric cap, is
     * caught here and becomes a "get ad error".
     */
    @Override
    public void adDestroy() {
        try {
            isCheckChanel = false;
            adList = SDKUtil.getInstance().getAdPlace(information.getAdId());
            loadAd(SDKUtil.getInstance().getInfoCount());
            SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getInfoCount());
            SDKDoSecret.load(4, information.getActivity());
        } catch (Exception e) {
            if (information.getListener() != null) {
                information.getListener().onADFailed("get ad error");
            }
        }
    }

    /**
     * Releases the current controller; an exception from destroyAd is swallowed and leaves the
     * field set.
     */
    @Override
    protected void destroy() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only checks and never requests: it returns true when phone state, external storage write and
     * fine location are all granted, and logs how many are missing.
     */
    @TargetApi(23)
    private boolean checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(information.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        Log.e("xnn", "" + lackedPermission.size());
        if (lackedPermission.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Tries entry index and calls itself with index + 1 on each skip or failure. The empty-list
     * and overrun checks run before the try, and only JSONException is caught, so a non-numeric
     * playMax or frequencyMax leaves this method as a NumberFormatException.
     */
    private void loadAd(int index) {

        if (adList == null || adList.length() <= 0) {
            if (information.getListener() != null) {
                information.getListener().onADFailed("adPlace is empty");
            }
            return;
        }

        // On the first overrun the walk wraps to entry 0 for one more pass: with two entries
        // starting at 1, entries 1, 0 and 1 are tried before failure is reported.
        if ((index + 1) > adList.length()) {
            if (isCheckChanel) {
                if (information.getListener() != null) {
                    information.getListener().onADFailed("getALLConfiguration is empty");
                }
                ADIntent adIntent = new ADIntent();
                adIntent.setControlId(information.getAdId());
                UpdataUtil.instance().httpRequestAllFailed(adIntent);
            } else {
                isCheckChanel = true;
                loadAd(0);
            }
            return;
        }

        try {
            JSONObject adObject = adList.getJSONObject(index);

            final String platFormName = adObject.getString("markName");

            priority = adObject.getInt("priority");
            adIntent = new ADIntent();
            adIntent.setAppId(adObject.getString("appId"));
            adIntent.setSdkName(adObject.getString("markName"));
            if (adIntent != null) {

                long playMax = Long.valueOf(adObject.getString("playMax"));
                long playNow = Long.valueOf(adObject.getString("playNow"));
                // A playMax of 0 means no cap; e.g. playMax 10 with playNow 10 skips the entry.
                if (playMax != 0 && playNow >= playMax) {
                    loadAd(index + 1);
                    return;
                }
                String frequencyMax = adObject.getString("frequencyMax");
                String frequencyUnit = adObject.getString("frequencyUnit");

                // Daily cap: a stored date other than today clears the date and the counter, and
                // then today's date is stored. The counter is checked and bumped at each attempt,
                // so with frequencyMax 2 the third attempt of the day skips the entry.
                if (("day".endsWith(frequencyUnit)) && !"0".endsWith(frequencyMax)) {
                    String date = SPUtilsTJ.getString(information.getActivity(), "adcdn_today" + platFormName + skey, "");
                    if (!TextUtils.isEmpty(date)) {
                        String today = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                        if (!today.endsWith(date)) {
                            SPUtilsTJ.remove(information.getActivity(), "adcdn_today" + platFormName + skey);
                            SPUtilsTJ.remove(information.getActivity(), platFormName + skey);
                        }
                    }
                    SPUtilsTJ.put(information.getActivity(), "adcdn_today" + platFormName + skey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                    long frequencyMaxNow = SPUtilsTJ.getLong(information.getActivity(), platFormName + skey, 0);
                    if (frequencyMaxNow >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {

                        SPUtilsTJ.put(information.getActivity(), platFormName + skey, frequencyMaxNow + 1);
                    }
                } else if (("hour".endsWith(frequencyUnit)) && !"0".endsWith(frequencyMax)) {
                    // Hourly cap. It shares the counter key with the daily cap, and the time of
                    // the first attempt of the hour is kept under "adcdn_hour" + platFormName + skey.
                    long time = SPUtilsTJ.getLong(information.getActivity(), "adcdn_hour" + platFormName + skey, 0);
                    if (time != 0) {
                        // After an hour or more since the stored start, the start and the counter
                        // are cleared, so the hour restarts at this attempt.
                        if (CalendarUtil.hoursBetween(System.currentTimeMillis(), time) >= 1) {
                            SPUtilsTJ.remove(information.getActivity(), "adcdn_hour" + platFormName + skey);
                            SPUtilsTJ.remove(information.getActivity(), platFormName + skey);
                            time = 0;
                        }
                    }
                    if (time == 0) {
                        SPUtilsTJ.put(information.getActivity(), "adcdn_hour" + platFormName + skey, System.currentTimeMillis());
                    }
                    long frequencyMaxNow = SPUtilsTJ.getLong(information.getActivity(), platFormName + skey, 0);
                    // Count-on-attempt again: an entry at its hourly limit is skipped without a
                    // load.
                    if (frequencyMaxNow >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {
                        SPUtilsTJ.put(information.getActivity(), platFormName + skey, frequencyMaxNow + 1);
                    }
                }

                adIntent.setAdPlaceId(adObject.getString("adId"));
                adIntent.setSource_id(adObject.getString("source_id"));
                adIntent.setAdapter_id(adObject.getString("adapter_id"));
                adIntent.setControlId(information.getAdId());
                // A null controller, meaning no implementation for platFormName, falls through to
                // the next entry.
                controller = (IADMobGenInformationAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getInformationAdControllerImp(platFormName));
                if (controller != null) {
                    final ADMobGenInformationImp informationImp = new ADMobGenInformationImp();
                    RelativeLayout relativeLayout = new RelativeLayout(information.getActivity());
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // For ad type 1003 with a positive image height, the width is that height
                    // scaled by 750/422 in integer arithmetic, e.g. 211 * 750 / 422 = 375;
                    // otherwise the width matches the parent. The height is always WRAP_CONTENT.
                    int bannerHeight = information.getOnlyImageHeight();
                    if (information.getInformationAdType() == 1003 && bannerHeight > 0) {
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(bannerHeight * 750 / 422, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // Clicks on the container itself are only logged.
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdcdnLogTool.show("AdUtil_getSplashContainer click...");
                        }
                    });
                    informationImp.setInformationAdView(relativeLayout);
                    // Each attempt gets its own callback and informationImp; index is captured, so
                    // a late failure resumes after this entry.
                    IADMobGenInformationAdCallBackIml callBackIml = new IADMobGenInformationAdCallBackIml(information, informationImp, true, adIntent) {
                        @Override
                        public void onADClick() {
                            super.onADClick();
                            // Reports through the field adIntent, which a later attempt may
                            // already have replaced.
                            UpdataUtil.instance().httpRequestClick(InformationConfig.this.adIntent);
                        }

                        @Override
                        public void onADExposure() {
                            super.onADExposure();
                            UpdataUtil.instance().httpRequestExposure(InformationConfig.this.adIntent);
                        }

                        // Does not call super: it reports the count, destroys the controller and
                        // this attempt's informationImp, then tries the next entry.
                        @Override
                        public void onADFailed(String tip) {
                            UpdataUtil.instance().httpRequestCounts(InformationConfig.this.adIntent);
                            if (InformationConfig.this.controller != null) {
                                InformationConfig.this.controller.destroyAd();
                            }
                            if (informationImp != null) {
                                informationImp.destroy();
                            }
                            InformationConfig.this.loadAd(index + 1);
                        }

                        @Override
                        public void onADReceiv(IADMobGenInformationView adView) {
                            super.onADReceiv(adView);
                            InformationConfig.this.isCheckChanel = false;
                            // Stores the next starting index: 0 after the last entry. After a
                            // priority-1 entry it is index + 1 only if that entry is also priority
                            // 1, else 0; otherwise it is index + 1. E.g. four entries with
                            // priorities [0, 0, 1, 0] and success at 1 store 2. An unreadable next
                            // entry leaves the value unchanged.
                            if (index == InformationConfig.this.adList.length() - 1) {
                                SDKUtil.getInstance().setInfoCount((0));
                            } else {
                                if (InformationConfig.this.priority == 1) {
                                    try {
                                        if (InformationConfig.this.adList.getJSONObject(index + 1).getInt("priority") == 1) {
                                            SDKUtil.getInstance().setInfoCount((index + 1));
                                        } else {
                                            SDKUtil.getInstance().setInfoCount((0));
                                        }
                                    } catch (JSONException e) {
                                    }
                                    return;
                                }
                                SDKUtil.getInstance().setInfoCount((index + 1));
                            }

                        }
                    };

                    // True means the network has taken the request and the callback decides what
                    // follows; false falls through to the next entry whether or not a listener is
                    // set.
                    boolean loaded = controller.loadAd(information, adIntent, callBackIml);
                    if (loaded) {
                        return;
                    }
                }
            }
            // Reached when no controller was found or loadAd returned false.
            loadAd(index + 1);
        } catch (JSONException e) {
            // A malformed entry ends the walk with a reported stack trace and a "get ad error" for
            // the listener, without trying later entries.
            e.printStackTrace();
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (information.getListener() != null) {
                information.getListener().onADFailed("get ad error");
            }
        }
    }

    /**
     * Must be called before adDestroy; every step reads the activity, ad id, image height, ad type
     * and listener from this view.
     */
    @Override
    public void setView(AdcdnInformation information) {
        this.information = information;
    }
}
