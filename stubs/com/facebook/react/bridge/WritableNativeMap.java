// React Native stand-in: holds what is put in it, in order.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only strings, in a Java map; the library keeps its map in native memory.
 */
public class WritableNativeMap implements WritableMap {
    private final Map<String, String> values = new LinkedHashMap<>();

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
