// React Native stand-in: a native module that JS can call.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
