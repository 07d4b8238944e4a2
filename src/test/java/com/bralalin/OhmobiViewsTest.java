/*
 * Creates each Oh view manager with a place id and waits for its show event. It checks that a
 * shown ad sits in the view, and that exposures and video completion reach StubServer's REPORTS
 * and RECORDS.
 */
package com.bralalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.renlefen.adsdk.gdt.R;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

public class OhmobiViewsTest extends AppTest {

    @Test
    public void mediatedBannerInsertAndNativeExpressViewsReportTheirAds() {
        listen("IS_SHOW_AD_OhBanner", "IS_SHOW_AD_OhNativeExpress", "IS_SHOW_AD_OhNativeExpress1", "IS_SHOW_AD_OhNativeExpress2");
        create("OhBannerAdModul", "posId", "banner_1");
        waitForEvent("IS_SHOW_AD_OhBanner{err=0}");
        // The insert view reports through the banner event name too, so the banner's entry is
        // cleared first; otherwise the wait below would pass at once.
        events.clear();
        create("OhInsertAdModul", "posId", "insert_1");
        waitForEvent("IS_SHOW_AD_OhBanner{err=0}");
        for (String suffix : new String[]{"", "1", "2"}) {
            ViewGroup view = (ViewGroup) create("OhNativeExpress" + suffix, "posId", "express_1", "token", "t");
            waitForEvent("IS_SHOW_AD_OhNativeExpress" + suffix + "{err=0}");
            // Each native express view must hold exactly one child.
            assertEquals(1, view.getChildCount());
        }
        // An unknown place id must end in err=-1.
        create("OhBannerAdModul", "posId", "no_such_place");
        waitForEvent("IS_SHOW_AD_OhBanner{err=-1}");
    }

    @Test
    public void nativeExpressPicShowsTheModelViewAndReportsItsExposure() {
        listen("IS_SHOW_AD_OhNativeExpressPic");
        ViewGroup view = (ViewGroup) create("OhNativeExpressPic", "posId", "model_1");
        waitForEvent("IS_SHOW_AD_OhNativeExpressPic{err=0}");
        // The model view is the first child, and its video container must hold a
        // NativeExpressADView.
        ViewGroup video = view.getChildAt(0).findViewById(R.id.iv_listitem_video);
        assertTrue(video.getChildAt(0) instanceof NativeExpressADView);
        waitFor("the exposure report", () -> StubServer.REPORTS.stream().anyMatch(r -> "exposure".equals(r.get("action"))));
    }

    @Test
    public void nativeViewShowsTheAdAndReportsItsExposure() {
        listen("IS_SHOW_AD_OhNative");
        ViewGroup view = (ViewGroup) create("OhNativeAdModul", "posId", "native_1");
        waitForEvent("IS_SHOW_AD_OhNative{err=0}");
        assertEquals(1, view.getChildCount());
        // The exposure must be the one for this place: its controlId equals the posId given.
        waitFor("the exposure report", () -> StubServer.REPORTS.stream().anyMatch(r -> "exposure".equals(r.get("action"))
                && "native_1".equals(r.get("controlId"))));
    }

    @Test
    public void rewardedVideoIsShownOnceCachedAndItsCompletionPostsTheRecord() {
        create("OhVideoAdModul", "token", "tok-v", "posId", "video_1");
        // The first server record must be the video's; its path, the token prop and the type are
        // checked.
        waitFor("the video record", () -> !StubServer.RECORDS.isEmpty());
        Map<String, String> record = StubServer.RECORDS.get(0);
        assertEquals("/api/ad_data/advertising_video_record", record.get("path"));
        assertEquals("tok-v", record.get("access_token"));
        assertEquals("ohmobi", record.get("type"));
    }
}
