package com.renlefen.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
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
        heard.clear();
        new AdcdnNativeView(activity, adPlaceId).loadAd(new AdcdnNativeAdListener() {
            @Override
            public void onADError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onADLoaded(NativeADDatas adDatas) {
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
        serve("capped", source("gdt", "gdt_c", 1).put("playMax", "3").put("playNow", "3"), source("toutiao", "tt_c", 0));
        serve("below_cap", source("gdt", "gdt_c", 1).put("playMax", "3").put("playNow", "2"), source("toutiao", "tt_c", 0));
        assertEquals("toutiao", loadNative("capped"));
        assertEquals("gdt", loadNative("below_cap"));
    }

    @Test
    public void dayAndHourCapsCountLoadsAndReset() throws JSONException {
        Context context = activity.getApplicationContext();
        for (String unit : new String[]{"day", "hour"}) {
            serve("capped_" + unit, source("gdt", "gdt_" + unit, 1).put("frequencyMax", "2").put("frequencyUnit", unit), source("toutiao", "tt_" + unit, 0));
        }
        for (String unit : new String[]{"day", "hour"}) {
            String place = "capped_" + unit;
            // The count is kept per platform and ad kind, so each cap starts from none.
            SPUtilsTJ.remove(context, "gdtNative");
            assertEquals("gdt", loadNative(place));
            assertEquals("gdt", loadNative(place));
            assertEquals("toutiao", loadNative(place));
            if (unit.equals("day")) {
                SPUtilsTJ.put(context, "adcdn_todayNative", "2000-01-01");
            } else {
                SPUtilsTJ.put(context, "adcdn_hourNative", System.currentTimeMillis() - 2 * 3600 * 1000L);
            }
            assertEquals("gdt", loadNative(place));
        }
    }

    @Test
    public void aFailingSourceHandsOnToTheNextAndIsReported() throws JSONException {
        serve("failing", source("gdt", "", 0), source("toutiao", "tt_f", 0));
        assertEquals("toutiao", loadNative("failing"));
        waitForReport("failed:gdt");
        assertEquals("src_", lastReport("failed").get("source_id"));
        assertEquals("failing", lastReport("failed").get("controlId"));
    }

    @Test
    public void theWalkRestartsOnceFromTheStartThenReportsAllFailed() throws JSONException {
        serve("all_failing", source("gdt", "", 0), source("toutiao", "", 0));
        SDKUtil.getInstance().setInfoCount(1);
        assertEquals("error:getALLConfiguration is empty", loadNative("all_failing"));
        waitForReport("allfailed:null");
        idleFor(100);
        assertEquals("[allfailed:null, failed:gdt, failed:toutiao, failed:toutiao]", reports().stream().sorted().collect(Collectors.toList()).toString());
        assertEquals("all_failing", lastReport("allfailed").get("controlId"));
    }

    @Test
    public void theNextWalkStartsAfterAPriorityOneSourceOnlyWhenTheNextIsPriorityOne() throws JSONException {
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
        assertEquals("error:adPlace is empty", loadNative("no_such_place"));
    }

    @Test
    public void aDestroyedViewLoadsNothing() {
        AdcdnBannerView banner = new AdcdnBannerView(activity, "banner_1");
        banner.setListener(bannerListener());
        banner.destroy();
        banner.loadAd();
        idleFor(500);
        assertTrue(heard.isEmpty());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aSplashWithoutConfigurationYetLoadsOnceItArrives() {
        Context context = activity.getApplicationContext();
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
