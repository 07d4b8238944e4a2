/*
 * Reads and writes the SDK's values in one private preferences file. The file is always opened
 * through the application context, so any Context reaches the same file. put picks the typed
 * setter from the value's runtime type and saves with apply, so the write to disk happens in the
 * background.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one SharedPreferences file.
 */
public class SPUtilsTJ {
    private static final String FILE_NAME = "adcdn_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    /** Stores a String, Long, Integer or Boolean. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Long) {
            // A value written here as Long has to be read with getLong, which is why callers pass
            // a long rather than an int for counters.
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other value, including null and Float, is stored as its String.valueOf text,
            // so a null value is stored as the word null, not removed.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
