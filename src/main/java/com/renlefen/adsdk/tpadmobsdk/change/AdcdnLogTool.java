/*
 * Writes SDK messages to the debug log under one fixed tag.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import android.util.Log;

public class AdcdnLogTool {
    public static void show(String msg) {
        Log.d("ADCDN_Log", msg);
    }
}
