/*
 * Collects the device fields an API ad request sends, as a string map. The values come from the
 * build constants, the resources' current display metrics, the default locale and the package
 * name.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class AdUtils {
    /** The device fields of an API ad request. */
    public static HashMap<String, String> getDeviceInfoJG(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("osv", Build.VERSION.RELEASE);
        map.put("make", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        // These are pixel sizes of the current display metrics, so width and height trade places
        // when the device rotates.
        map.put("sw", String.valueOf(metrics.widthPixels));
        map.put("sh", String.valueOf(metrics.heightPixels));
        map.put("density", String.valueOf(metrics.density));
        // Only the language code of the default locale, without its country.
        map.put("language", Locale.getDefault().getLanguage());
        map.put("pkg", context.getPackageName());
        return map;
    }
}
