/*
 * Base for the SDK flow tests. JUnit runs the superclass's @Before first, so each test gets a
 * fresh plain Activity after StubServerTest's configuration wait. It keeps the heard list that
 * listeners fill, offers waits on heard entries and server reports, and builds and serves ad-place
 * sources. It also provides listeners that record each callback under a short name.
 */
package com.renlefen.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bralalin.StubServerTest;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** The SDK's flows through its public calls, in a plain activity. */
public abstract class SdkTest extends StubServerTest {
    /**
     * Rebuilt before every test, so views and listeners from one test never carry over to the
     * next.
     */
    protected Activity activity;
    /** What the listeners heard, in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startActivity() {
        // setup() creates, starts and resumes the activity and makes it visible, so its content
        // frame is attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected ViewGroup content() {
        // The content frame; views added here are on screen.
        return activity.findViewById(android.R.id.content);
    }

    protected void waitToHear(String what) {
        // The entry must match exactly: waitToHear("receiv") is not met by "receiv:1".
        waitFor(what, () -> heard.contains(what));
    }

    /** The actions of the reports the server received. */
    protected static List<String> reports() {
        // Each report becomes "action:sdkName", so action exposure with sdkName gdt gives
        // "exposure:gdt", and a missing field shows as "null".
        return StubServer.REPORTS.stream().map(r -> r.get("action") + ":" + r.get("sdkName")).collect(Collectors.toList());
    }

    protected static void waitForReport(String actionAndSdk) {
        waitFor("report " + actionAndSdk, () -> reports().contains(actionAndSdk));
    }

    /** A source of an ad place, as the configuration serves it. */
    protected static JSONObject source(String markName, String adId, int priority) throws JSONException {
        // Fields are derived from the arguments: markName gdt with adId g1 gives appId gdt_app,
        // source_id src_g1 and adapter_id adp_gdt. Type is SDK and sourceTimeOut is 2000, and
        // callers change either with put afterwards.
        return new JSONObject().put("markName", markName).put("type", "SDK").put("priority", priority)
                .put("appId", markName + "_app").put("adId", adId).put("source_id", "src_" + adId)
                .put("adapter_id", "adp_" + markName).put("playMax", "0").put("playNow", "0")
                .put("frequencyMax", "0").put("frequencyUnit", "day").put("sourceTimeOut", 2000).put("openadLive", "1");
    }

    /** Serves the ad place and waits until the SDK holds it. */
    protected static void serve(String adPlaceId, JSONObject... sources) throws JSONException {
        // The sources keep the order given, which is the order the server serves them in.
        JSONArray list = new JSONArray();
        for (JSONObject source : sources) {
            list.put(source);
        }
        // The place is set on the server for the same app id the SDK was initialised with.
        StubServer.setAdPlace("YOUR_ADCDN_APP_ID", adPlaceId, list);
        // The SDK is asked to fetch the configuration again rather than waiting for its own
        // refresh.
        SDKUtil.getInstance().fetchConfig(null);
        // The wait ends only when the held place matches the served JSON text exactly, so an older
        // copy of the place never ends it.
        waitFor("the ad place " + adPlaceId, () -> {
            JSONArray held = SDKUtil.getInstance().getAdPlace(adPlaceId);
            return held != null && held.toString().equals(list.toString());
        });
    }

    protected static Map<String, String> lastReport(String action) {
        // reduce keeps the later of each pair, which gives the last report with this action, or
        // null when there is none.
        return StubServer.REPORTS.stream().filter(r -> action.equals(r.get("action"))).reduce((a, b) -> b).orElse(null);
    }

    /**
     * Records click, exposure, receiv and failures with their error; onAdClose is ignored.
     */
    protected AdcdnBannerAdListener bannerListener() {
        return new AdcdnBannerAdListener() {
            @Override
            public void onADClick() {
                heard.add("click");
            }

            @Override
            public void onADExposure() {
                heard.add("exposure");
            }

            @Override
            public void onADFailed(String error) {
                heard.add("failed:" + error);
            }

            @Override
            public void onADReceiv() {
                heard.add("receiv");
            }

            @Override
            public void onAdClose() {
            }
        };
    }

    /**
     * Unlike the banner listener, this one also records close, which the splash tests need.
     */
    protected AdcdnSplashAdListener splashListener() {
        return new AdcdnSplashAdListener() {
            @Override
            public void onADClick() {
                heard.add("click");
            }

            @Override
            public void onADExposure() {
                heard.add("exposure");
            }

            @Override
            public void onADFailed(String error) {
                heard.add("failed:" + error);
            }

            @Override
            public void onADReceiv() {
                heard.add("receiv");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }
        };
    }

    /**
     * Records receiv, exposure and failures; clicks, opens, leaving the app and close are ignored.
     */
    protected AdcdnInsertitailAdListener insertListener() {
        return new AdcdnInsertitailAdListener() {
            @Override
            public void onADClick() {
            }

            @Override
            public void onADExposure() {
                heard.add("exposure");
            }

            @Override
            public void onADFailed(String error) {
                heard.add("failed:" + error);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpen() {
            }

            @Override
            public void onADReceiv() {
                heard.add("receiv");
            }

            @Override
            public void onAdClose() {
            }
        };
    }
}
