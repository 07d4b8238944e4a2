// React Native stand-in: the answer a native module method gives JS.
package com.facebook.react.bridge;

/**
 * Only resolve and one reject here; the library's Promise also has reject overloads taking a
 * Throwable or a WritableMap.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
