// React Native stand-in: a map that JS hands to native code.
package com.facebook.react.bridge;

/**
 * Only hasKey and getString; the library's ReadableMap also reads numbers, booleans, arrays, maps
 * and value types.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
