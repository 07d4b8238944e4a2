package com.bralalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

public class TencentViewsTest extends AppTest {

    @Test
    public void bannersReportReceivedAdsAndFailedLoads() {
        String[][] banners = {{"AdModul", ""}, {"AdModul1", "1"}, {"AdModul2", "2"}, {"AdModul3", "3"}};
        for (String[] banner : banners) {
            String event = "IS_SHOW_AD_Banner" + banner[1];
            listen(event);
            ViewGroup view = (ViewGroup) create(banner[0], "posId", "pos_" + banner[0]);
            waitForEvent(event + "{err=0}");
            assertTrue(view.getChildAt(0) instanceof UnifiedBannerView);
            create(banner[0], "posId", "");
            waitForEvent(event + "{err=-1}");
        }
    }

    @Test
    public void nativeExpressClickPostsItsRecordOnlyWithAToken() {
        listen("IS_SHOW_AD_NativeExpress");
        ViewGroup withoutToken = (ViewGroup) create("AdNative3", "posId", "pos_native3", "token", "");
        ViewGroup withToken = (ViewGroup) create("AdNative", "posId", "pos_native", "token", "tok-1");
        waitFor("both ads", () -> withToken.getChildCount() == 1 && withoutToken.getChildCount() == 1);
        assertTrue(events.contains("IS_SHOW_AD_NativeExpress{err=0}"));

        ((ViewGroup) withoutToken.getChildAt(0)).getChildAt(0).performClick();
        ((NativeExpressADView) withToken.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the click record", () -> !StubServer.RECORDS.isEmpty());
        idleFor(200);
        assertEquals(1, StubServer.RECORDS.size());
        Map<String, String> record = StubServer.RECORDS.get(0);
        assertEquals("/api/ad_data/advertising_record", record.get("path"));
        assertEquals("tok-1", record.get("access_token"));
        assertEquals("tencent", record.get("type"));
        assertEquals("GDT ad pos_native", record.get("title"));
    }

    @Test
    public void adNative10ShowsItsAdAndPostsItsClick() {
        ViewGroup view = (ViewGroup) create("AdNative10", "token", "tok-10", "posId", "pos_native10");
        waitFor("the ad", () -> view.getChildCount() == 1);
        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the click record", () -> !StubServer.RECORDS.isEmpty());
        assertEquals("tok-10", StubServer.RECORDS.get(0).get("access_token"));
    }

    @Test
    public void interstitialIsLoadedAndShown() {
        create("UnifiedInterstitialAD", "posId", "pos_interstitial");
        waitFor("the interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("GDT interstitial pos_interstitial", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
