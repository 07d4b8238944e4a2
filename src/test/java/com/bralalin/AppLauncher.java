package com.bralalin;

import android.app.Activity;

import com.bralalin.ad.tencent.openscreen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric with the server stand-in running, then does the JS side's part:
 * creates the views given in the "views" setting ("Manager:prop=value,prop=value;Manager:..."),
 * prints each event that comes back, and prints what the server received. Run through README's
 * start command; the test run leaves it out.
 */
public class AppLauncher extends AppTest {
    private static final String[] EVENTS = {"IS_SHOW_AD_Banner", "IS_SHOW_AD_Banner1", "IS_SHOW_AD_Banner2",
            "IS_SHOW_AD_Banner3", "IS_SHOW_AD_NativeExpress", "IS_SHOW_AD_OhBanner", "IS_SHOW_AD_OhNative",
            "IS_SHOW_AD_OhNativeExpress", "IS_SHOW_AD_OhNativeExpress1", "IS_SHOW_AD_OhNativeExpress2",
            "IS_SHOW_AD_OhNativeExpressPic"};

    @Test
    public void run() {
        System.out.println("started " + activity.getClass().getSimpleName() + ", SDK configuration stored");
        // MainActivity started the splash screen on top of itself; it runs now.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(4000);
        System.out.println("splash " + (splash.isFinishing() ? "shown and closed" : "still open"));
        for (String name : EVENTS) {
            react().subscribe(name, (event, data) -> System.out.println("event " + event + " " + data));
        }
        for (String spec : System.getProperty("views", "").split(";")) {
            if (spec.isEmpty()) {
                continue;
            }
            String[] parts = spec.split(":", 2);
            Map<String, Object> props = new LinkedHashMap<>();
            for (String prop : parts.length > 1 ? parts[1].split(",") : new String[0]) {
                String[] pair = prop.split("=", 2);
                props.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            System.out.println("create " + parts[0] + " " + props);
            host().createView(parts[0], props);
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idleFor(100);
        }
        StubServer.RECORDS.forEach(record -> System.out.println("server record " + record));
        StubServer.REPORTS.forEach(report -> System.out.println("server report " + report));
    }
}
