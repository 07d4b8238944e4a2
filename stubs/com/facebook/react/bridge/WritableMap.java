// React Native stand-in: a map that native code hands to JS.
package com.facebook.react.bridge;

/**
 * Only putString; the library's WritableMap also puts numbers, booleans, null, arrays and maps.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
