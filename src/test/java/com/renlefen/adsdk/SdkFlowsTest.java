/*
 * Drives the ad SDK through its public view classes inside a plain activity, against the stub
 * server: native, native model, rewarded and full-screen video, banner, insert, splash and
 * information ads. Listeners append short names to heard, and each test waits for those entries
 * and for the exposure or click reports the server received. Several tests load the same place
 * twice and expect the second load to come from the other platform, so the order of loads within a
 * test matters. serve replaces a place's sources when a test needs a single platform or a given
 * timeout.
 */
package com.renlefen.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import org.json.JSONException;
import org.junit.Test;

import java.util.Collections;

import stubserver.StubServer;

public class SdkFlowsTest extends SdkTest {

    @Test
    public void initStoresTheConfigurationAndSetsUpBothPlatforms() {
        assertEquals("YOUR_ADCDN_APP_ID", AdcdnMobSDK.instance().getAppId());
        // Init must also turn on the Tencent multi-process flag and create the toutiao SdkInitImp.
        assertTrue(MultiProcessFlag.isMultiProcess());
        assertNotNull(com.renlefen.adsdk.toutiao.SdkInitImp.get());
    }

    /** The ad last loaded. */
    private NativeADDatas loaded;

    /** Records what it hears; each ad loaded is exposed on the given view. */
    private AdcdnNativeAdListener nativeListener(View exposureView) {
        // Each loaded ad is exposed on exposureView at once; when that view is off screen, the
        // exposure has to wait until it shows.
        return new AdcdnNativeAdListener() {
            @Override
            public void onADError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onADLoaded(NativeADDatas adDatas) {
                heard.add("loaded:" + adDatas.getTitle());
                loaded = adDatas;
                adDatas.onExposured(exposureView);
            }

            @Override
            public void onClicked() {
                heard.add("clicked");
            }

            @Override
            public void onExposured() {
                heard.add("exposured");
            }
        };
    }

    @Test
    public void nativeAdsComeFromEachPlatformInTurn() {
        // The first load of native_1 comes from gdt and the second from toutiao; the exposure
        // report is for the toutiao ad, which was exposed on the attached content frame.
        new AdcdnNativeView(activity, "native_1").loadAd(nativeListener(content()));
        waitToHear("loaded:GDT native gdt_native_1");
        new AdcdnNativeView(activity, "native_1").loadAd(nativeListener(content()));
        waitToHear("loaded:Pangle ad tt_native_1");
        waitForReport("exposure:toutiao");
    }

    @Test
    public void aNativeAdExposedTwiceOffScreenIsReportedOnceWhenItShows() throws JSONException {
        // Replaces native_tt with a single toutiao source, so the load cannot come from gdt.
        serve("native_tt", source("toutiao", "tt_n", 0));
        FrameLayout spot = new FrameLayout(activity);
        // spot is not attached yet, so the exposure in onADLoaded happens off screen.
        new AdcdnNativeView(activity, "native_tt").loadAd(nativeListener(spot));
        waitToHear("loaded:Pangle ad tt_n");
        // A second exposure of the same ad, still off screen.
        loaded.onExposured(spot);
        // spot joins the screen only now, at 100 by 100.
        content().addView(spot, new ViewGroup.LayoutParams(100, 100));
        idleFor(2500);
        // Two exposure calls must give exactly one onExposured callback within 2.5 s of the ad
        // showing.
        assertEquals(1, Collections.frequency(heard, "exposured"));
    }

    @Test
    public void nativeModelViewsInflateEachPlatformsLayout() {
        // A one-element array lets the anonymous listener hand the received ad back to the test.
        NativeModelADDatas[] received = new NativeModelADDatas[1];
        AdcdnNativeModelAdListener listener = new AdcdnNativeModelAdListener() {
            @Override
            public void onADError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onADReceiv(NativeModelADDatas adDatas) {
                received[0] = adDatas;
                heard.add("receiv");
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onExposured() {
            }
        };
        new AdcdnNativeModelView(activity, "model_1").loadAd(listener);
        waitToHear("receiv");
        View gdtView = received[0].getADView();
        // The first load of model_1 gives the GDT layout, whose logo is a TextView from the gdt
        // module's resources.
        assertTrue(gdtView.findViewById(com.renlefen.adsdk.gdt.R.id.tv_logo) instanceof TextView);
        // Cleared so that the next waitToHear("receiv") needs a new callback.
        heard.clear();
        new AdcdnNativeModelView(activity, "model_1").loadAd(listener);
        waitToHear("receiv");
        View ttView = received[0].getADView();
        // The second load gives the toutiao layout: its logo is an ImageView, and its video holder
        // contains exactly one view.
        assertTrue(ttView.findViewById(com.renlefen.adsdk.toutiao.R.id.iv_logo) instanceof ImageView);
        assertEquals(1, ((ViewGroup) ttView.findViewById(com.renlefen.adsdk.toutiao.R.id.iv_listitem_video)).getChildCount());
    }

    /**
     * Loads video_1 with a reward of 3 coin, waits for the cached callback, shows the ad and
     * returns once it closes; heard is cleared first so each call's entries stand alone.
     */
    private AdcdnVideoView loadVideo() {
        heard.clear();
        AdVideoSlot slot = new AdVideoSlot.Builder().setCodeId("video_1").setRewardName("coin").setRewardAmount(3).build();
        AdcdnVideoView video = new AdcdnVideoView(activity, slot);
        video.setListener(new AdcdnVideoAdListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdFailed(String error) {
                heard.add("failed:" + error);
            }

            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onRewardVerify(boolean verify, AdVideoSlot adSlot) {
                // Records the verify flag and the slot's amount, so "reward:true:3" shows the
                // slot's reward came back through the callback.
                heard.add("reward:" + verify + ":" + adSlot.getRewardAmount());
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                heard.add("cached");
            }

            @Override
            public void playCompletion() {
                heard.add("complete");
            }
        });
        video.loadAd();
        waitToHear("cached");
        // showAd is called only after the video reports it is cached.
        video.showAd();
        waitToHear("close");
        return video;
    }

    @Test
    public void rewardedVideoLoadsCachesShowsAndCompletesOnEachPlatform() {
        loadVideo();
        // The full callback order on the first platform, toutiao, whose exposure report follows.
        assertEquals("[cached, show, reward:true:3, complete, close]", heard.toString());
        waitForReport("exposure:toutiao");
        // The second load comes from gdt; for it only the first entry and a single completion are
        // asserted.
        loadVideo();
        assertEquals("cached", heard.get(0));
        assertEquals(1, Collections.frequency(heard, "complete"));
        waitForReport("exposure:gdt");
    }

    @Test
    public void videosLoadAndPlayWithoutAListener() {
        // The slot has only a code id and no listener is set, yet loading and showing must still
        // reach the exposure report.
        AdcdnVideoView video = new AdcdnVideoView(activity, new AdVideoSlot.Builder().setCodeId("video_1").build());
        video.loadAd();
        // With no cached callback to wait for, 100 ms of looper time pass between load and show.
        idleFor(100);
        video.showAd();
        waitForReport("exposure:toutiao");
        AdcdnFullVideoView fullVideo = new AdcdnFullVideoView(activity, "fullvideo_1", 1);
        fullVideo.loadAd();
        idleFor(100);
        fullVideo.showAd();
        // The full-screen exposure is found by its controlId, not by its sdkName.
        waitFor("the full-screen exposure", () -> StubServer.REPORTS.stream()
                .anyMatch(r -> "exposure".equals(r.get("action")) && "fullvideo_1".equals(r.get("controlId"))));
    }

    @Test
    public void fullScreenVideoLoadsCachesAndShows() {
        AdcdnFullVideoView video = new AdcdnFullVideoView(activity, "fullvideo_1", 1);
        video.setListener(new AdcdnVideoFullAdListener() {
            @Override
            public void onError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onFullScreenVideoCached() {
                heard.add("cached");
            }

            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        video.loadAd();
        waitToHear("cached");
        video.showAd();
        waitToHear("close");
        // The full-screen listener must hear cached, show, complete and close in that order, with
        // no error.
        assertEquals("[cached, show, complete, close]", heard.toString());
    }

    @Test
    public void bannerShowsEachPlatformsAdAndReportsExposureAndClick() {
        // One banner_1 load per platform, gdt first and then toutiao, as the place serves them in
        // turn.
        for (String platform : new String[]{"gdt", "toutiao"}) {
            heard.clear();
            AdcdnBannerView banner = new AdcdnBannerView(activity, "banner_1");
            // The banner is added to the content frame before loading, so it is on screen for
            // exposure.
            content().addView(banner);
            banner.setListener(bannerListener());
            banner.loadAd();
            waitToHear("receiv");
            waitToHear("exposure");
            waitForReport("exposure:" + platform);
            View ad = banner;
            // Descends through the last child at each level down to the deepest view, which must
            // be the clickable TextView.
            while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0) {
                ad = ((ViewGroup) ad).getChildAt(((ViewGroup) ad).getChildCount() - 1);
            }
            assertTrue(ad instanceof TextView);
            ad.performClick();
            // The click must reach the server as a report for this platform and must also reach
            // onADClick.
            waitForReport("click:" + platform);
            assertTrue(heard.contains("click"));
        }
    }

    @Test
    public void insertShowsTheToutiaoInterstitial() {
        AdcdnInsertView insert = new AdcdnInsertView(activity, "insert_1");
        insert.setListener(insertListener());
        insert.loadAd();
        waitToHear("exposure");
        // The insert listener must hear receiv and then exposure, with no failure.
        assertEquals("[receiv, exposure]", heard.toString());
        waitForReport("exposure:toutiao");
        // The toutiao interstitial is shown as a dialog that is still open.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashShowsTheGdtAdThenTheApiAdWithItsCountdown() {
        // The first splash_1 load is served from gdt.
        AdcdnSplashView splash = new AdcdnSplashView(activity, "splash_1");
        content().addView(splash);
        splash.setListener(splashListener());
        splash.loadAd();
        waitToHear("receiv");
        waitForReport("exposure:gdt");
        // After 3.5 s the gdt splash has closed by itself, with no click.
        idleFor(3500);
        assertEquals("[receiv, exposure, close]", heard.toString());

        heard.clear();
        // A second load of the same place is served from the api source.
        AdcdnSplashView apiSplash = new AdcdnSplashView(activity, "splash_1");
        content().addView(apiSplash);
        apiSplash.setListener(splashListener());
        apiSplash.loadAd();
        waitToHear("receiv");
        waitForReport("exposure:api");
        // The api splash's root holds a WebView at index 0 and the countdown label at index 1.
        ViewGroup root = (ViewGroup) apiSplash.getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof WebView);
        idleFor(1100);
        // After 1.1 s the countdown label already shows its running text with this suffix.
        assertTrue(((TextView) root.getChildAt(1)).getText().toString().endsWith("s跳过"));
        idleFor(6000);
        // The api splash closes by itself within 6 more seconds; its exposure went to the server
        // but never to the listener, so heard has no exposure.
        assertEquals("[receiv, close]", heard.toString());
    }

    @Test
    public void theApiSplashTellsTheHostOfItsClickAndClosesOnceWhenSkipped() throws JSONException {
        // api_only is served with a single source whose type is changed to API.
        serve("api_only", source("api", "api_splash_2", 0).put("type", "API"));
        AdcdnSplashView splash = new AdcdnSplashView(activity, "api_only");
        content().addView(splash);
        splash.setListener(splashListener());
        splash.loadAd();
        waitToHear("receiv");
        ViewGroup root = (ViewGroup) splash.getChildAt(0);
        // Clicks the WebView, then the skip label.
        root.getChildAt(0).performClick();
        root.getChildAt(1).performClick();
        idleFor(7000);
        // A click and one close, even though both the skip and the end of the countdown fall
        // within these 7 s.
        assertEquals("[receiv, click, close]", heard.toString());
        waitForReport("click:api");
    }

    @Test
    public void anApiSplashAnswerAfterItsTimeoutIsIgnored() throws JSONException {
        // The api source gets a timeout of 1 instead of 2000, and a gdt source follows it; both
        // have priority 0.
        serve("late_api", source("api", "api_late", 0).put("type", "API").put("sourceTimeOut", 1), source("gdt", "gdt_after", 0));
        AdcdnSplashView splash = new AdcdnSplashView(activity, "late_api");
        content().addView(splash);
        splash.setListener(splashListener());
        splash.loadAd();
        // The gdt exposure shows the SDK moved on once the api source timed out.
        waitForReport("exposure:gdt");
        // A further real second gives a late api answer time to arrive.
        long answered = System.currentTimeMillis() + 1000;
        waitFor("the API answer", () -> System.currentTimeMillis() > answered);
        // Still only one receiv and no api exposure, so the late answer was dropped.
        assertEquals(1, Collections.frequency(heard, "receiv"));
        assertFalse(reports().contains("exposure:api"));
    }

    @Test
    public void informationAdsComeFromEachPlatformInTurn() {
        for (String platform : new String[]{"gdt", "toutiao"}) {
            heard.clear();
            AdcdnInformation information = new AdcdnInformation(activity, "info_1", 1001);
            information.setListener(new IADMobGenInformationAdCallBack() {
                @Override
                public void onADReceiv(IADMobGenInformationView adView) {
                    // Records the child count of the information view, so receiv:1 means it holds
                    // exactly one child; it is then added to content so it can be exposed.
                    heard.add("receiv:" + ((ViewGroup) adView.getInformationAdView()).getChildCount());
                    content().addView(adView.getInformationAdView());
                }

                @Override
                public void onADExposure() {
                    heard.add("exposure");
                }

                @Override
                public void onADClick() {
                }

                @Override
                public void onADFailed(String msg) {
                    heard.add("failed:" + msg);
                }
            });
            information.loadAd();
            // gdt is first and toutiao second; each load must be received, exposed and reported
            // for its platform.
            waitToHear("receiv:1");
            waitToHear("exposure");
            waitForReport("exposure:" + platform);
        }
    }
}
