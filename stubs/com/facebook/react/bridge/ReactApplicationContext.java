// React Native stand-in: the one context of the running app; holds the current activity, the JS
// side's event subscriptions and the modules' activity listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ReactApplicationContext extends ReactContext {
    Activity currentActivity;
    private final Map<String, List<BiConsumer<String, Object>>> subscriptions = new ConcurrentHashMap<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** JS side: listens to one event name. */
    public void subscribe(String eventName, BiConsumer<String, Object> listener) {
        // The library's ReactApplicationContext has no such method; in this stub, the listeners
        // added here are the only receivers of emitted events.
        subscriptions.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    void deliver(String eventName, Object data) {
        for (BiConsumer<String, Object> listener : subscriptions.getOrDefault(eventName, new ArrayList<>())) {
            listener.accept(eventName, data);
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
