/*
 * Drives the whole app once and prints what happens instead of asserting. run() lets the splash
 * activity run, subscribes to every ad event name, builds each view spec with parsed props, lets
 * the looper run three more seconds, then invokes each call spec by reflection. It ends by
 * draining MainActivity's started activities and printing StubServer's RECORDS and REPORTS. Both
 * settings are optional; when one is unset, it splits into one empty spec, which is skipped.
 */
package com.bralalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import b.b.m.s;
import stubserver.StubServer;

/**
 * Starts the app under Robolectric with the server stand-in running, then does the JS side's part:
 * creates the views given in the "views" setting ("Manager:prop=value,map.key=value;Manager:..."),
 * prints each event that comes back, makes the native module calls of the "calls" setting
 * ("Module.method:arg,arg;Module.method"), and prints the activities started and what the server
 * received. Run through README's start command; the test run leaves it out.
 */
public class AppLauncher extends AppTest {
    /**
     * Every ad-view event name the launcher prints; an event not named here goes unseen.
     */
    private static final String[] EVENTS = {"IS_SHOW_AD_Banner", "IS_SHOW_AD_Banner1", "IS_SHOW_AD_Banner2",
            "IS_SHOW_AD_Banner3", "IS_SHOW_AD_NativeExpress", "IS_SHOW_AD_OhBanner", "IS_SHOW_AD_OhNative",
            "IS_SHOW_AD_OhNativeExpress", "IS_SHOW_AD_OhNativeExpress1", "IS_SHOW_AD_OhNativeExpress2",
            "IS_SHOW_AD_OhNativeExpressPic"};
    @Test
    public void run() throws ReflectiveOperationException {
        System.out.println("started " + activity.getClass().getSimpleName() + ", SDK configuration stored");
        // MainActivity started the splash screen on top of itself; it runs now.
        Activity splash = Robolectric.buildActivity(Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class), splashIntent).setup().get();
        // Idles 4000 ms before printing whether the splash has finished.
        idleFor(4000);
        System.out.println("splash " + (splash.isFinishing() ? "shown and closed" : "still open"));
        for (String name : EVENTS) {
            react().subscribe(name, (event, data) -> System.out.println("event " + event + " " + data));
        }
        for (String spec : System.getProperty("views", "").split(";")) {
            if (spec.isEmpty()) {
                continue;
            }
            // The manager name is whatever comes before the first ':'; with no ':' the view gets
            // no props, and a prop with no '=' gets the empty string.
            String[] parts = spec.split(":", 2);
            Map<String, Object> props = new LinkedHashMap<>();
            for (String prop : parts.length > 1 ? parts[1].split(",") : new String[0]) {
                String[] pair = prop.split("=", 2);
                String value = pair.length > 1 ? pair[1] : "";
                // Only the first '.' splits, so "source.uri=x" puts uri=x into a map under source,
                // and later props with the same prefix join that map. A plain prop already stored
                // under that name makes the cast fail.
                String[] mapKey = pair[0].split("\\.", 2);
                if (mapKey.length > 1) {
                    ((WritableNativeMap) props.computeIfAbsent(mapKey[0], k -> new WritableNativeMap())).putString(mapKey[1], value);
                } else {
                    props.put(pair[0], value);
                }
            }
            System.out.println("create " + parts[0] + " " + props);
            View view = host().createView(parts[0], props);
            // For a web view, prints the last URL it loaded, or failing that, the data it loaded
            // with a base URL.
            if (view instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) view);
                System.out.println("web view loaded " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
                        : web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : "nothing"));
            }
        }
        // Three seconds of wall-clock time in 100 ms idle steps, so slow steps mean fewer of them.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idleFor(100);
        }
        for (String spec : System.getProperty("calls", "").split(";")) {
            if (!spec.isEmpty()) {
                call(spec);
            }
        }
        // Drains every activity MainActivity started after the splash intent, which
        // startMainActivity() already took; an implicit intent prints its action and data.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("activity started " + (started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getData()));
        }
        StubServer.RECORDS.forEach(record -> System.out.println("server record " + record));
        StubServer.REPORTS.forEach(report -> System.out.println("server report " + report));
    }

    /** The JS side's call "Module.method:arg,arg" of a native module's @ReactMethod. */
    @SuppressWarnings("unchecked")
    private void call(String spec) throws ReflectiveOperationException {
        // Matches module.getName(), not the class name, plus the method name among public
        // @ReactMethod methods; the first match is invoked and no other is tried.
        String[] parts = spec.split(":", 2);
        Iterator<String> args = Arrays.asList(parts.length > 1 ? parts[1].split(",") : new String[0]).iterator();
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println("call " + parts[0] + " -> " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println("call " + parts[0] + " rejected " + code + ": " + message);
            }
        };
        // Reads the host's module list from its nativeModules field by reflection.
        Field modules = s.class.getDeclaredField("nativeModules");
        modules.setAccessible(true);
        for (NativeModule module : (List<NativeModule>) modules.get(host())) {
            for (Method method : module.getClass().getMethods()) {
                if ((module.getName() + "." + method.getName()).equals(parts[0]) && method.isAnnotationPresent(ReactMethod.class)) {
                    // Each Promise parameter gets the printing promise and every other parameter
                    // gets the next argument string in order, so parameters (String, Promise) with
                    // spec "M.m:a" invoke m("a", promise). Too few arguments throw
                    // NoSuchElementException, and extra ones are ignored.
                    method.invoke(module, Arrays.stream(method.getParameterTypes()).map(type -> type == Promise.class ? promise : args.next()).toArray());
                    return;
                }
            }
        }
        System.out.println("no native module method " + parts[0]);
    }
}
