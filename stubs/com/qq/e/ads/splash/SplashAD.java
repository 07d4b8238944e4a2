// GDT stand-in (ad service, not rebuilt): an open-screen ad that shows a placeholder in the
// container, counts down one tick a second and is dismissed at the end or by its skip view.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * appId and fetchDelay are ignored here; the SDK gives up a fetch that takes longer than
     * fetchDelay milliseconds.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noPlacement());
                return;
            }
            View ad = PlaceholderAd.view(activity, "GDT splash " + posId, Color.rgb(25, 90, 200));
            PlaceholderAd.click(ad, v -> listener.onADClicked());
            container.addView(ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipContainer != null) {
                PlaceholderAd.click(skipContainer, v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick(SHOW_MILLIS);
        });
    }

    private void tick(final long millisUntilFinished) {
        if (dismissed) {
            return;
        }
        if (millisUntilFinished <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisUntilFinished);
        PlaceholderAd.postDelayed(() -> tick(millisUntilFinished - 1000), 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
