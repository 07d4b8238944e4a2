// React Native stand-in: the context that the managers and modules see. Events emitted through
// its device event emitter reach the listeners that JS subscribed by event name.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    public ReactApplicationContext getApplicationReactContext() {
        return (ReactApplicationContext) this;
    }

    public Activity getCurrentActivity() {
        return getApplicationReactContext().currentActivity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> type) {
        // Any other type throws here; the library returns a proxy for any JavaScriptModule.
        if (type != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JS module " + type.getName());
        }
        final ReactApplicationContext app = getApplicationReactContext();
        // emit runs the listeners at once on the emitting thread; the library queues the call for
        // the JS side.
        return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) app::deliver;
    }
}
