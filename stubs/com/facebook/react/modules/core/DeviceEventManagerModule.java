// React Native stand-in: the device event emitter that sends events to JS.
package com.facebook.react.modules.core;

/**
 * A plain class here, not a native module, and its emitter extends no JavaScriptModule.
 */
public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
