/*
 * Keeps the app's ad-place configuration in two places: the raw server answer in preferences under
 * CONFIG_KEY, and the parsed adPlaces object in memory. fetchConfig requests it with the app id
 * from AdcdnMobSDK and stores only answers that parse. It numbers each fetch, so a late answer to
 * an older request cannot overwrite a newer one. getAdPlace falls back to the stored copy when
 * memory is empty. For each ad kind the class also saves, as a long preference, the index where
 * the next walk over a place's sources starts.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import android.content.Context;
import android.text.TextUtils;

import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.mine.http.Constant;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app's ad-place configuration (stored in SharedPreferences, read into memory) and where
 * each ad kind's next walk starts.
 */
public class SDKUtil {
    public static final String CONFIG_KEY = "adcdn_config";
    private static SDKUtil instance;

    /** Ad place id to its list of sources. */
    private volatile JSONObject adPlaces;
    /** The fetches asked for and the latest one stored, so an older answer never replaces a newer. */
    private int fetchesAsked;
    private int fetchStored;

    public static synchronized SDKUtil getInstance() {
        if (instance == null) {
            instance = new SDKUtil();
        }
        return instance;
    }

    private static Context context() {
        // Null until AdcdnMobSDK.initSdk has run, so every preference read or write here needs
        // initSdk first.
        return AdcdnMobSDK.instance().getAdMobSdkContext();
    }

    /** Reads the stored configuration into memory. */
    public void setSpConfig() {
        // Replaces the in-memory copy even with null when nothing valid is stored.
        adPlaces = parse(SPUtilsTJ.getString(context(), CONFIG_KEY, ""));
    }

    private static JSONObject parse(String config) {
        if (TextUtils.isEmpty(config)) {
            // An empty or absent stored value means there is no configuration.
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            // Only an answer with returncode 200 counts, and only its adPlaces object is kept. For
            // example, {"returncode":200,"adPlaces":{"p1":[...]}} gives the p1 map, while
            // returncode 500 or a missing adPlaces gives null.
            return json.optInt("returncode") == 200 ? json.optJSONObject("adPlaces") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Every ad place's sources by ad place id, or null before a configuration is held. */
    public JSONObject getAdPlaces() {
        return adPlaces;
    }

    /** The ad place's sources, or null when the configuration has none. */
    public JSONArray getAdPlace(String adId) {
        if (adPlaces == null) {
            // Loads the stored copy lazily, for example when an ad loads before the first fetch
            // answers.
            setSpConfig();
        }
        // The field is read once into a local, so a concurrent setSpConfig that sets it to null
        // cannot change it between the check and the use.
        JSONObject places = adPlaces;
        // An ad place id missing from the configuration also gives null.
        return places == null ? null : places.optJSONArray(adId);
    }

    /** Fetches the configuration again in the background and stores it. */
    public void refreshConfig(JSONArray adList, int index) {
        // Starts a fetch with no completion step; the answer replaces the configuration only if it
        // parses and is the newest.
        fetchConfig(null);
    }

    /** Fetches and stores the app's configuration; then runs done, if any, on the main thread. */
    public void fetchConfig(final Runnable done) {
        // The number is taken before the request goes out. For example, with fetches 1 and 2 in
        // flight, if 2 answers first, fetchStored becomes 2, and the late answer to 1 fails fetch
        // > fetchStored and is dropped.
        final int fetch = ++fetchesAsked;
        HttpCall call = new HttpCall();
        call.setMethodtype(HttpCall.GET);
        // Uses the app id that initSdk set.
        call.setUrl(Constant.CONFIGURL + "?appId=" + AdcdnMobSDK.instance().getAppId());
        new HttpRequest() {
            @Override
            public void onResponse(String response) {
                JSONObject places = parse(response);
                // An unusable or outdated answer leaves both the stored copy and the in-memory
                // copy as they were.
                if (places != null && fetch > fetchStored) {
                    fetchStored = fetch;
                    // The whole raw answer is stored, so parse applies the same returncode check
                    // when setSpConfig reads it back.
                    SPUtilsTJ.put(context(), CONFIG_KEY, response);
                    adPlaces = places;
                }
                // done runs whether or not the answer was stored.
                if (done != null) {
                    done.run();
                }
            }
        }.execute(call);
    }

    private static int getCount(String kind) {
        // Each kind has its own long-valued key, which is read back narrowed to int; it is 0 when
        // never set.
        return (int) SPUtilsTJ.getLong(context(), "adcdn_start" + kind, 0);
    }

    private static void setCount(String kind, int index) {
        // The index is widened to long so put writes it with putLong, which the getLong above
        // needs in order to read it back.
        SPUtilsTJ.put(context(), "adcdn_start" + kind, (long) index);
    }

    public int getBannerCount() {
        return getCount("Banner");
    }

    public void setBannerCount(int index) {
        setCount("Banner", index);
    }

    public int getInterstialCount() {
        return getCount("Insert");
    }

    public void setInterstialCount(int index) {
        setCount("Insert", index);
    }

    public int getSplashCount() {
        return getCount("Splash");
    }

    public void setSplashCount(int index) {
        setCount("Splash", index);
    }

    public int getInfoCount() {
        return getCount("Info");
    }

    public void setInfoCount(int index) {
        setCount("Info", index);
    }

    /**
     * Despite the different method names, this reads and writes the same kind of per-kind start
     * index as the counts above.
     */
    public int getNativeExpress() {
        return getCount("NativeExpress");
    }

    public void setNativeExpress(int index) {
        setCount("NativeExpress", index);
    }

    public int getNativeModel() {
        return getCount("NativeModel");
    }

    public void setNativeModel(int index) {
        setCount("NativeModel", index);
    }

    public int getVideoCount() {
        return getCount("Video");
    }

    public void setVideoCount(int index) {
        setCount("Video", index);
    }

    public int getFullVideoCount() {
        return getCount("FullVideo");
    }

    public void setFullVideoCount(int index) {
        setCount("FullVideo", index);
    }
}
