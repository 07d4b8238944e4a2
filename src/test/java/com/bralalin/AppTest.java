/*
 * Before each test, builds MainActivity and takes the first intent it started. The helpers reach
 * the app's host through the application object to create views, subscribe to events and wait for
 * them.
 */
package com.bralalin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import b.b.m.o;
import b.b.m.s;

/**
 * The app as the JS side meets it: MainActivity runs, and views are created by their manager
 * names through the React Native host, with their props.
 */
public abstract class AppTest extends StubServerTest {
    protected MainActivity activity;
    /** The intent with which MainActivity started the splash screen. */
    protected Intent splashIntent;
    /** Each event JS received, as "name{data}". */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        splashIntent = shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The application is cast to o, and its a() gives the host that every helper goes through.
     */
    protected s host() {
        return ((o) RuntimeEnvironment.getApplication()).a();
    }

    protected ReactApplicationContext react() {
        return host().getReactContext();
    }

    protected void listen(String... eventNames) {
        for (String name : eventNames) {
            // Stores the event name and data joined, as in "IS_SHOW_AD_OhBanner{err=0}", which is
            // the exact text that waitForEvent() compares.
            react().subscribe(name, (event, data) -> events.add(event + data));
        }
    }

    /** Creates a view; props are name/value pairs, set in order. */
    protected View create(String manager, Object... props) {
        // props must come in name/value pairs with String names; an odd count ends in
        // ArrayIndexOutOfBoundsException.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return host().createView(manager, map);
    }

    protected void waitForEvent(String event) {
        // Matches a whole stored entry, data included, not just the event name.
        waitFor(event, () -> events.contains(event));
    }
}
