// GDT stand-in (ad service, not rebuilt): a banner that shows a placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> ext = new HashMap<>();
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignores the interval and never reloads; the SDK's banner refreshes itself every that many
     * seconds.
     */
    public void setRefresh(int seconds) {
    }

    /**
     * Only receive, exposure, click and no-ad callbacks are ever made by this stub.
     */
    public void loadAD() {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noPlacement());
                return;
            }
            ext.put("clickUrl", "https://gdt.example/click?pos=" + posId);
            removeAllViews();
            addView(PlaceholderAd.view(getContext(), "GDT banner " + posId, Color.rgb(25, 90, 200)));
            PlaceholderAd.click(getChildAt(0), v -> listener.onADClicked());
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
