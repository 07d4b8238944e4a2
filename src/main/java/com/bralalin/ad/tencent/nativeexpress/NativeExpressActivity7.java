/*
 * Inherits every behaviour from NativeExpressActivity and overrides only getName, giving a
 * separate registered name.
 */
package com.bralalin.ad.tencent.nativeexpress;

/**
 * The "AdNative" manager again, registered to React Native as "AdNative7".
 */
public class NativeExpressActivity7 extends NativeExpressActivity {
    @Override
    public String getName() {
        return "AdNative7";
    }
}
