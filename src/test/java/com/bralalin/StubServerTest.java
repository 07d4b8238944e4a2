/*
 * Shared base of the Robolectric tests. It starts the stub HTTP server once per class. Before each
 * test it pauses the choreographer, drives the main looper until app start-up has stored the SDK
 * configuration, and then clears the server's reports and records so that each test sees only its
 * own. waitFor and idleFor move looper time forward in 16 ms steps, so timers and frames fire in
 * the order they would on a device.
 */
package com.bralalin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.facebook.soloader.SoLoader;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The base of the tests: the server stand-in runs on this machine, and each test starts once the
 * app's start has stored the SDK's configuration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

    @BeforeClass
    public static void startServer() throws IOException {
        // The JVM has no native libraries to load: SoLoader's own test mode, before the app starts.
        SoLoader.setInTestMode();
        StubServer.start();
    }

    @Before
    public void waitForConfiguration() {
        // Frames come once each 15 ms of looper time, so FrameSyncLayout's frame loop does not
        // keep an idle looper busy.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(15));
        // The empty default stands for no stored configuration yet, so the wait ends on the first
        // non-empty value.
        waitFor("the SDK configuration", () -> !SPUtilsTJ.getString(RuntimeEnvironment.getApplication(), SDKUtil.CONFIG_KEY, "").isEmpty());
        // Cleared only after the wait, so requests made during start-up never count toward a
        // test's assertions.
        StubServer.REPORTS.clear();
        StubServer.RECORDS.clear();
    }

    /** Runs the main looper, a frame at a time, until the condition holds, while the HTTP threads answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 10 s rather than looper time, because the answers come from
        // real server threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // A frame's time: view traversals hold back the looper's other messages until then.
            idleFor(16);
            try {
                // A real sleep gives the HTTP threads time to post their answers to the looper
                // before the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper, a frame at a time, as it passes on a device. */
    public static void idleFor(long millis) {
        // Steps of 16 ms with the last one cut short: idleFor(40) runs 16, 16, then 8 ms, and
        // idleFor(0) runs nothing.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
        }
    }
}
