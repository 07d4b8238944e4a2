// GDT stand-in (ad service, not rebuilt): a native express ad view holding a placeholder ad and
// its close button. render() answers with render success, then exposure; a click on the ad calls
// the click callback, one on the close button the close callback. destroy() empties the view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public final Map<String, Object> ext = new HashMap<>();
    private final AdData boundData;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, final String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.boundData = new AdData() {
            @Override
            public String getTitle() {
                return "GDT ad " + posId;
            }

            @Override
            public String getDesc() {
                return "placeholder for " + posId;
            }

            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public int getECPM() {
                return -1;
            }

            @Override
            public String getECPMLevel() {
                return "";
            }

            @Override
            public <T> T getProperty(Class<T> type) {
                return null;
            }
        };
        ext.put("clickUrl", "https://gdt.example/click?pos=" + posId);
        addView(PlaceholderAd.view(context, boundData.getTitle(), Color.rgb(25, 90, 200)));
        PlaceholderAd.click(getChildAt(0), v -> this.listener.onADClicked(this));
        addView(PlaceholderAd.view(context, "×", Color.DKGRAY), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        PlaceholderAd.click(getChildAt(1), v -> this.listener.onADClosed(this));
    }

    public AdData getBoundData() {
        return boundData;
    }

    /**
     * Kept but never called, since no video plays in this stub.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Always succeeds here; onRenderFail is never called.
     */
    public void render() {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
