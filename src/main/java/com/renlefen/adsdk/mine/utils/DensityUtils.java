/*
 * Converts dp to pixels with the display density, and reads the screen width in pixels.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, half up: 3 dp at density 1.5 gives 4.5, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen width in px. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
