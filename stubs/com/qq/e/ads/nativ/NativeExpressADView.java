// GDT stand-in (ad service, not rebuilt): a native express ad view holding a placeholder ad.
// render() answers with render success, then exposure; a click on it calls the click callback.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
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
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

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
    }
}
