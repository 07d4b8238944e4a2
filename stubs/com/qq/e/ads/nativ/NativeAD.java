// GDT stand-in (ad service, not rebuilt): loads self-rendered native ads; each has a title and a
// description and no images.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import adstandin.PlaceholderAd;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAD {
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noPlacement());
                return;
            }
            List<NativeADDataRef> ads = new ArrayList<>();
            // Always exactly count ads, all alike and without images; onADStatusChanged and
            // onADError are never called.
            for (int i = 0; i < count; i++) {
                ads.add(new Data());
            }
            listener.onADLoaded(ads);
        });
    }

    private class Data implements NativeADDataRef {
        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getImgUrl() {
            return "";
        }

        @Override
        public String getDesc() {
            return "placeholder for " + posId;
        }

        @Override
        public String getTitle() {
            return "GDT native " + posId;
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public boolean isAPP() {
            return false;
        }

        /**
         * Records nothing here; the SDK's data ref reports the exposure.
         */
        @Override
        public void onExposured(View view) {
        }

        /**
         * Handles nothing here; the SDK's data ref handles the click.
         */
        @Override
        public void onClicked(View view) {
        }
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError error);
    }
}
