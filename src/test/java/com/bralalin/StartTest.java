/*
 * Checks app start-up against the stub server. Before any test runs, the application has
 * initialised the ad SDK with its app id and the banner_1 place. MainActivity then shows a
 * gesture-handler React root and starts SplashActivity, and the splash shows its open-screen ad
 * and finishes after about 3.5 s of looper time. Both tests rely on the configuration wait that
 * StubServerTest runs before each test.
 */
package com.bralalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.bralalin.ad.tencent.openscreen.SplashActivity;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import b.b.m.o;

public class StartTest extends StubServerTest {

    @Test
    public void startShowsTheReactRootAndTheSplashAndInitialisesTheSdk() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals("YOUR_ADCDN_APP_ID", AdcdnMobSDK.instance().getAppId());
        // banner_1 is present only once the configuration fetched from the server has been parsed
        // and stored.
        assertNotNull(SDKUtil.getInstance().getAdPlace("banner_1"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first child of the content frame must be the React root, so the activity set it as
        // its content view.
        assertTrue(((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
        // Once setup has resumed MainActivity, the React context reached from the application must
        // report it as the current activity.
        assertEquals(main.get(), ((o) app).a().getReactContext().getCurrentActivity());

        // getNextStartedActivity takes the intents the activity started in order, so the first one
        // must target SplashActivity.
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void splashShowsAnOpenScreenAdAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad counts as shown when content has one child and that child itself holds exactly
        // one view; checks run between frames so the HTTP answer can arrive.
        waitFor("the splash ad", () -> ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount() == 1
                && ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildCount() == 1);
        assertTrue(!splash.isFinishing());
        // The splash must still be open while its ad shows and must finish within the following
        // 3.5 s of looper time.
        idleFor(3500);
        assertTrue(splash.isFinishing());
    }
}
