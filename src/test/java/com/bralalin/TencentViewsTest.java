/*
 * Exercises the Tencent-backed ad view managers of the React host: the AdModul banners, the
 * AdNative express views and the interstitial. Each test builds views with create from prop name
 * and value pairs, then changes props through the manager's updateProperty as a re-render would.
 * It watches the JS events, child views, dialogs and server click records that follow. Looper time
 * is moved forward with idleFor and waitFor from StubServerTest.
 */
package com.bralalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
        // Each pair is a manager name and its event suffix: AdModul emits IS_SHOW_AD_Banner, and
        // AdModul2 emits IS_SHOW_AD_Banner2.
        String[][] banners = {{"AdModul", ""}, {"AdModul1", "1"}, {"AdModul2", "2"}, {"AdModul3", "3"}};
        for (String[] banner : banners) {
            String event = "IS_SHOW_AD_Banner" + banner[1];
            listen(event);
            ViewGroup view = (ViewGroup) create(banner[0], "posId", "pos_" + banner[0]);
            // err=0 follows a received ad, and the banner then sits as the container's first
            // child.
            waitForEvent(event + "{err=0}");
            assertTrue(view.getChildAt(0) instanceof UnifiedBannerView);
            // A second view of the same manager with an empty posId, whose load must end in
            // err=-1.
            create(banner[0], "posId", "");
            waitForEvent(event + "{err=-1}");
        }
    }

    /** Sets a prop of a view that is already on screen, as a JS re-render does. */
    private void update(String manager, View view, String prop, Object value) {
        host().getViewManagers().get(manager).updateProperty(view, prop, value);
    }

    @Test
    public void eachBannerContainerKeepsOneBannerOfItsOwn() {
        for (String manager : new String[]{"AdModul", "AdModul1", "AdModul2", "AdModul3"}) {
            ViewGroup first = (ViewGroup) create(manager, "posId", "pos_a");
            ViewGroup second = (ViewGroup) create(manager, "posId", "pos_b");
            // Changing the posId of a view already on screen must replace its banner, not add a
            // second one.
            update(manager, second, "posId", "pos_c");
            idleFor(100);
            // In first the banner sits one level deeper, inside child 0, and that holder still has
            // exactly one child after the other views loaded.
            assertEquals(1, ((ViewGroup) first.getChildAt(0)).getChildCount());
            // second ends with a single child: the pos_c banner replaced the pos_b one.
            assertEquals(1, second.getChildCount());
        }
    }

    @Test
    public void nativeExpressViewsKeepTheirOwnAdsAndAClosedAdLeaves() {
        for (String manager : new String[]{"AdNative", "AdNative10"}) {
            ViewGroup first = (ViewGroup) create(manager, "posId", "pos_a");
            ViewGroup second = (ViewGroup) create(manager, "posId", "pos_b");
            // Both views must hold their own ad before the posId change, so a later shared or lost
            // ad would show.
            waitFor("both ads", () -> first.getChildCount() == 1 && second.getChildCount() == 1);
            update(manager, second, "posId", "pos_c");
            // The title proves the remaining ad was loaded for pos_c, and the single child proves
            // the pos_b ad is gone.
            waitFor("the new ad alone", () -> second.getChildCount() == 1
                    && ((NativeExpressADView) second.getChildAt(0)).getBoundData().getTitle().equals("GDT ad pos_c"));
            ViewGroup firstAd = (ViewGroup) first.getChildAt(0);
            // The first ad is still in place with two children, and child 1 is its close button.
            assertEquals(2, firstAd.getChildCount());
            // The ad's close button.
            firstAd.getChildAt(1).performClick();
            // The click removes the ad from its container at once, with no looper time passing.
            assertEquals(0, first.getChildCount());
        }
    }

    @Test
    public void aContainerRunsItsFrameLoopOnlyWhileOnScreen() {
        ViewGroup container = (ViewGroup) create("AdModul");
        ViewGroup parent = (ViewGroup) container.getParent();
        // The first frame attaches the screen to its window.
        idleFor(100);
        // Detached from the window here; the following 100 ms let the detachment take effect
        // before counting starts.
        parent.removeView(container);
        idleFor(100);
        // Each turn of the loop tells the layout's observers.
        int[] turns = {0};
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> turns[0]++);
        idleFor(500);
        // No layout pass for 500 ms shows the frame loop stopped while the container was off
        // screen.
        assertEquals(0, turns[0]);
        parent.addView(container);
        idleFor(100);
        int before = turns[0];
        idleFor(100);
        // Turns keep rising between two later waits, so the loop started again after reattaching.
        assertTrue(turns[0] > before);
    }

    @Test
    public void nativeExpressClickPostsItsRecordOnlyWithAToken() {
        listen("IS_SHOW_AD_NativeExpress");
        // AdNative3 gets an empty token and AdNative gets tok-1; both report loads through the
        // same IS_SHOW_AD_NativeExpress event.
        ViewGroup withoutToken = (ViewGroup) create("AdNative3", "posId", "pos_native3", "token", "");
        ViewGroup withToken = (ViewGroup) create("AdNative", "posId", "pos_native", "token", "tok-1");
        waitFor("both ads", () -> withToken.getChildCount() == 1 && withoutToken.getChildCount() == 1);
        assertTrue(events.contains("IS_SHOW_AD_NativeExpress{err=0}"));

        ((ViewGroup) withoutToken.getChildAt(0)).getChildAt(0).performClick();
        ((NativeExpressADView) withToken.getChildAt(0)).getChildAt(0).performClick();
        // Both ads were clicked just above; the wait ends at the first record to arrive.
        waitFor("the click record", () -> !StubServer.RECORDS.isEmpty());
        // A further 200 ms gives a second, unexpected record time to arrive before the count is
        // checked.
        idleFor(200);
        assertEquals(1, StubServer.RECORDS.size());
        // The record holds the request path and the posted fields: the token, the platform type
        // and the clicked ad's title.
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
        // The record carries the token that was passed as a prop.
        assertEquals("tok-10", StubServer.RECORDS.get(0).get("access_token"));
    }

    @Test
    public void interstitialIsLoadedAndShown() {
        create("UnifiedInterstitialAD", "posId", "pos_interstitial");
        // The interstitial appears as a dialog, and its content's first child is a TextView
        // showing the ad title for the posId.
        waitFor("the interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("GDT interstitial pos_interstitial", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
