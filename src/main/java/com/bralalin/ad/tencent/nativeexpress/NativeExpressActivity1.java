/*
 * Inherits every behaviour from NativeExpressActivity and overrides only getName, giving a
 * separate registered name.
 */
package com.bralalin.ad.tencent.nativeexpress;

/**
 * The "AdNative" manager again, registered to React Native as "AdNative1".
 */
public class NativeExpressActivity1 extends NativeExpressActivity {
    @Override
    public String getName() {
        return "AdNative1";
    }
}
