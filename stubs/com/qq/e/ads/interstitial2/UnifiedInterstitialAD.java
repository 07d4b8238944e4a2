// GDT stand-in (ad service, not rebuilt): an interstitial shown as a dialog holding a placeholder
// ad. show() before the ad has arrived shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import adstandin.PlaceholderAd;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        loaded = false;
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noPlacement());
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TextView ad = PlaceholderAd.view(activity, "GDT interstitial " + posId, Color.rgb(25, 90, 200));
        PlaceholderAd.click(ad, v -> listener.onADClicked());
        dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        // Opened and exposure come at once with the dialog; onADLeftApplication is never called by
        // this stub.
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        destroyed = true;
        dialog = null;
    }
}
