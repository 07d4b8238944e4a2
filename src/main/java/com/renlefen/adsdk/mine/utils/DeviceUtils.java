/*
 * Supplies the user agent for ad requests, falling back when the WebView default cannot be read.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class DeviceUtils {
    /** The WebView's user agent, or the system's where there is no WebView. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // Without the property too, this gives an empty string.
            return System.getProperty("http.agent", "");
        }
    }
}
