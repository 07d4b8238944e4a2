/*
 * Tests how a native, insert or splash load walks through an ad place's sources: the play, day and
 * hour caps, handing a failure on to the next source with a report, one restart from the start,
 * where the next walk begins, and the error answers. Each test serves a place's sources through
 * the shared test base and loads through a view whose listener records its first answer in heard.
 * It then compares that answer with the channel or error it expects. Cap times are aged by
 * rewriting the SDK's shared preferences, so no real time has to pass. SDKUtil's info count is set
 * before a load to steer where a walk starts, and read after one to check it.
 */
package com.renlefen.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import org.json.JSONException;
import org.junit.Test;

import java.util.stream.Collectors;

/** The rules of the walk over an ad place's sources. */
public class WalkRulesTest extends SdkTest {

    /** Loads the place's native ad and waits for the answer. */
    private String loadNative(String adPlaceId) {
        // Makes a new view on every call; aLaterLoadOfTheSameViewAgainRestartsOnceFromTheStart
        // passes in its own view so that one view is reused.
        return loadNative(new AdcdnNativeView(activity, adPlaceId));
    }

    private String loadNative(AdcdnNativeView view) {
        // Cleared first so the wait below ends on this load's answer and not on one left from an
        // earlier load; only the first entry is returned, so any later callback is ignored.
        heard.clear();
        view.loadAd(new AdcdnNativeAdListener() {
            @Override
            public void onADError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onADLoaded(NativeADDatas adDatas) {
                // Any title that does not start with GDT counts as toutiao, so these tests can
                // tell only these two channels apart.
                heard.add(adDatas.getTitle().startsWith("GDT") ? "gdt" : "toutiao");
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onExposured() {
            }
        });
        waitFor("an answer", () -> !heard.isEmpty());
        return heard.get(0);
    }

    @Test
    public void aSourceAtItsPlayMaxIsSkipped() throws JSONException {
        // The capped gdt source has played 3 of its 3, so the walk passes on to toutiao; at 2 of
        // 3, gdt is still taken.
        serve("capped", source("gdt", "gdt_c", 1).put("playMax", "3").put("playNow", "3"), source("toutiao", "tt_c", 0));
        serve("below_cap", source("gdt", "gdt_c", 1).put("playMax", "3").put("playNow", "2"), source("toutiao", "tt_c", 0));
        assertEquals("toutiao", loadNative("capped"));
        assertEquals("gdt", loadNative("below_cap"));
    }

    /** The SDK's stored cap times, as they stand when the given minutes have passed. */
    private void minutesPass(long minutes) {
        // Only the stored values change, so no real time passes: each hour key is a stored
        // millisecond time moved back by minutes × 60,000, so 40 minutes moves it back by
        // 2,400,000.
        SharedPreferences stored = activity.getSharedPreferences("adcdn_sdk", Context.MODE_PRIVATE);
        for (String key : stored.getAll().keySet()) {
            if (key.startsWith("adcdn_hour")) {
                stored.edit().putLong(key, stored.getLong(key, 0) - minutes * 60_000).apply();
            } else if (key.startsWith("adcdn_today") && minutes >= 24 * 60) {
                stored.edit().putString(key, "2000-01-01").apply();
            }
        }
    }

    @Test
    public void dayCapsCountLoadsAndEveryCapEndsWithTheDay() throws JSONException {
        // gdt allows 2 loads a day and toutiao 1, so four loads give gdt, gdt, toutiao and then an
        // error because no source is left; after the day ends, all counts start again.
        serve("capped_day", source("gdt", "gdt_day", 1).put("frequencyMax", "2"), source("toutiao", "tt_day", 0).put("frequencyMax", "1"));
        for (String answer : new String[]{"gdt", "gdt", "toutiao", "error:getALLConfiguration is empty"}) {
            assertEquals(answer, loadNative("capped_day"));
        }
        minutesPass(24 * 60);
        for (String answer : new String[]{"gdt", "gdt", "toutiao"}) {
            assertEquals(answer, loadNative("capped_day"));
        }
    }

    @Test
    public void anHourCapEndsAnHourAfterTheFirstLoadOfTheHour() throws JSONException {
        // With a cap of 2 an hour, the first load opens the hour and the second, at 40 minutes,
        // still fits. The third is over the cap and goes to toutiao. At 70 minutes, more than an
        // hour after the first load, gdt is taken again.
        serve("capped_hour", source("gdt", "gdt_hour", 1).put("frequencyMax", "2").put("frequencyUnit", "hour"), source("toutiao", "tt_hour", 0));
        assertEquals("gdt", loadNative("capped_hour"));
        minutesPass(40);
        assertEquals("gdt", loadNative("capped_hour"));
        assertEquals("toutiao", loadNative("capped_hour"));
        minutesPass(30);
        assertEquals("gdt", loadNative("capped_hour"));
    }

    @Test
    public void aFailingSourceHandsOnToTheNextAndIsReported() throws JSONException {
        // An empty placement id makes gdt fail, so toutiao answers, and the failure is reported
        // with the place id as controlId.
        serve("failing", source("gdt", "", 0), source("toutiao", "tt_f", 0));
        assertEquals("toutiao", loadNative("failing"));
        waitForReport("failed:gdt");
        assertEquals("src_", lastReport("failed").get("source_id"));
        assertEquals("failing", lastReport("failed").get("controlId"));
    }

    @Test
    public void theWalkRestartsOnceFromTheStartThenReportsAllFailed() throws JSONException {
        serve("all_failing", source("gdt", "", 0), source("toutiao", "", 0));
        // With the count at 1 the walk starts at toutiao, which fails, then restarts once from
        // gdt, and both fail; so toutiao is reported failed twice, gdt once, and then allfailed.
        SDKUtil.getInstance().setInfoCount(1);
        assertEquals("error:getALLConfiguration is empty", loadNative("all_failing"));
        waitForReport("allfailed:null");
        // Gives late reports time to arrive before the comparison; sorting the list makes their
        // order irrelevant.
        idleFor(100);
        assertEquals("[allfailed:null, failed:gdt, failed:toutiao, failed:toutiao]", reports().stream().sorted().collect(Collectors.toList()).toString());
        assertEquals("all_failing", lastReport("allfailed").get("controlId"));
    }

    @Test
    public void aLaterLoadOfTheSameViewAgainRestartsOnceFromTheStart() throws JSONException {
        AdcdnNativeView view = new AdcdnNativeView(activity, "failing_first");
        serve("failing_first", source("gdt", "", 0), source("toutiao", "", 0));
        // Both sources fail on this first load.
        assertEquals("error:getALLConfiguration is empty", loadNative(view));
        serve("failing_first", source("gdt", "g_ok", 0), source("toutiao", "", 0));
        // The walk starts at toutiao, which still fails, then restarts from gdt, which is now
        // served with a placement id, and loads it.
        SDKUtil.getInstance().setInfoCount(1);
        assertEquals("gdt", loadNative(view));
    }

    @Test
    public void aSkippedChannelAtTheEndOfTheInsertListStillEndsTheWalk() throws JSONException {
        // The channel is skipped on Android 9 and later.
        serve("insert_skipped", source("baiqingteng", "b_1", 0));
        AdcdnInsertView insert = new AdcdnInsertView(activity, "insert_skipped");
        insert.setListener(insertListener());
        insert.loadAd();
        waitToHear("failed:getALLConfiguration is empty");
    }

    @Test
    public void aSourceThatCannotBeReadEndsTheLoadWithAnError() throws JSONException {
        // A playMax that is not a number cannot be read, so the load ends with this error instead
        // of passing on to the next source; the splash view hears the same error.
        serve("unreadable", source("gdt", "g_1", 0).put("playMax", "many"));
        assertEquals("error:get ad error：", loadNative("unreadable"));
        AdcdnSplashView splash = new AdcdnSplashView(activity, "unreadable");
        splash.setListener(splashListener());
        splash.loadAd();
        waitToHear("failed:get ad error：");
    }

    @Test
    public void theNextWalkStartsAfterAPriorityOneSourceOnlyWhenTheNextIsPriorityOne() throws JSONException {
        // The count read after each load is where the next walk starts: 1 after g1, because t1
        // after it is also priority 1; 0 after t1, because g2 after it is priority 2. Setting it
        // to 2 starts the walk at g2.
        serve("priorities", source("gdt", "g1", 1), source("toutiao", "t1", 1), source("gdt", "g2", 2));
        assertEquals("gdt", loadNative("priorities"));
        assertEquals(1, SDKUtil.getInstance().getInfoCount());
        assertEquals("toutiao", loadNative("priorities"));
        assertEquals(0, SDKUtil.getInstance().getInfoCount());
        SDKUtil.getInstance().setInfoCount(2);
        assertEquals("gdt", loadNative("priorities"));
        assertEquals(0, SDKUtil.getInstance().getInfoCount());
    }

    @Test
    public void anAdPlaceWithoutSourcesFails() {
        // No sources were served for this id, so the load answers that the place is empty.
        assertEquals("error:adPlace is empty", loadNative("no_such_place"));
    }

    @Test
    public void aDestroyedViewLoadsNothing() {
        AdcdnBannerView banner = new AdcdnBannerView(activity, "banner_1");
        banner.setListener(bannerListener());
        // Destroyed before the load, so after 500 ms no callback has been heard and no ad view has
        // been added to the banner.
        banner.destroy();
        banner.loadAd();
        idleFor(500);
        assertTrue(heard.isEmpty());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aSplashWithoutConfigurationYetLoadsOnceItArrives() {
        Context context = activity.getApplicationContext();
        // Removes the stored config before setSpConfig so that the splash starts with no
        // configuration; the last check shows that one has been stored again.
        SPUtilsTJ.remove(context, SDKUtil.CONFIG_KEY);
        SDKUtil.getInstance().setSpConfig();
        AdcdnSplashView splash = new AdcdnSplashView(activity, "splash_1");
        content().addView(splash);
        splash.setListener(splashListener());
        splash.loadAd();
        waitToHear("receiv");
        waitForReport("exposure:gdt");
        assertTrue(!SPUtilsTJ.getString(context, SDKUtil.CONFIG_KEY, "").isEmpty());
    }
}
