/*
 * Loads one express banner into a white RelativeLayout and reports its lifecycle to an
 * AdcdnBannerAdListener. createBannerContainer makes the container once; loadAd then adopts the
 * caller's layout, drops old references, refreshes the app-id config, and requests an ad sized
 * from the view or the screen width. When ads arrive, the first one gets its listeners bound and
 * is rendered, and a successful render swaps its view into the container and reports the ad as
 * received. The rlayout field is shared by these callbacks and may be replaced by a later loadAd.
 */
package com.renlefen.adsdk.toutiao.banner;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import b.a.c.b.a_2;
import b.a.c.b.e0;
import b.a.c.b.m;
import b.a.c.b.o;
import b.a.c.b.p;

import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenBannerAdController;

import java.util.List;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {
    private e0 mTTAd;
    private RelativeLayout rlayout;
    private p ttAdNative;

    /**
     * The render callbacks keep the layout passed here (rlayout at load time), while the dislike
     * callback reads the rlayout field when an option is selected.
     */
    private void bindAdListener(e0 expressAd, final AdcdnBannerAdListener adcdnBannerAdListener, final RelativeLayout relativeLayout, IADMobGenAd iADMobGenAd) {
        expressAd.a (new e0.b_2() {
            @Override
            public void onAdClicked(View view, int type) {
                adcdnBannerAdListener.onADClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                adcdnBannerAdListener.onADExposure();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first means a repeated render replaces the banner instead of stacking
                // views.
                relativeLayout.removeAllViews();
                relativeLayout.addView(view);
                adcdnBannerAdListener.onADReceiv();
            }
        });
        bindDislike(expressAd, false, iADMobGenAd);
    }

    /**
     * The dislike dialog is tied to the host activity; choosing any option empties whichever
     * container rlayout holds at that moment.
     */
    private void bindDislike(e0 expressAd, boolean z, final IADMobGenAd iADMobGenAd) {
        expressAd.a (iADMobGenAd.getActivity(), new m.a_2() {
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value) {
                if (rlayout != null) {
                    rlayout.removeAllViews();
                }
            }
        });
    }

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iADMobGenAd) {
        // Only the first call with a live host creates the container; later calls return the same
        // one, and a null or destroyed host before that returns null.
        if (iADMobGenAd != null && !iADMobGenAd.isDestroy() && this.rlayout == null) {
            this.rlayout = new RelativeLayout(iADMobGenAd.getActivity());
            this.rlayout.setBackgroundColor(Color.WHITE);
            this.rlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty listener still makes the container clickable, so taps on its empty area are
            // consumed rather than passed to views beneath it.
            this.rlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return this.rlayout;
    }

    /**
     * Only drops references; nothing is released on the library objects themselves.
     */
    @Override
    public void destroyAd() {
        if (this.ttAdNative != null) {
            this.ttAdNative = null;
        }
        if (this.mTTAd != null) {
            this.mTTAd = null;
        }
    }

    @Override
    public boolean loadAd(final IADMobGenAd iADMobGenAd, RelativeLayout relativeLayout, ADIntent intent, boolean isInView, final AdcdnBannerAdListener adcdnBannerAdListener) {
        if (relativeLayout == null) {
            return false;
        }
        // Adopting the caller's layout makes later render and dislike callbacks target it.
        if (relativeLayout != this.rlayout) {
            this.rlayout = relativeLayout;
        }
        // Runs before the host checks, so old ad references are dropped even when this load is
        // rejected.
        destroyAd();
        if (iADMobGenAd == null || iADMobGenAd.isDestroy() || intent == null) {
            return false;
        }
        SdkInitImp.initAppId(intent.getAppId());
        this.ttAdNative =  SdkInitImp.get().b(iADMobGenAd.getActivity());
        o.a(iADMobGenAd.getActivity()).a(iADMobGenAd.getActivity());
        a_2 adSlot = null;
        // Any IADMobGenAd that is not an AdcdnBannerView throws ClassCastException here.
        AdcdnBannerView adcdnBannerView = (AdcdnBannerView) iADMobGenAd;
        // If either dimension is not positive, the width comes from the screen and the height is
        // 0; for example 320 by 0 takes this branch, while 320 by 50 takes the else branch as
        // (320f, 50f).
        if (adcdnBannerView == null || adcdnBannerView.getTTwidth() <= 0 || adcdnBannerView.getTTheight() <= 0) {
            a_2.b_2 defaultBuilder = new a_2.b_2();
            defaultBuilder.a(intent.getAdPlaceId());
            defaultBuilder.a(true);
            defaultBuilder.a(1);
            defaultBuilder.a(DensityUtils.getWidth(iADMobGenAd.getActivity()), 0.0f);
            defaultBuilder.a(640, 100);
            adSlot = defaultBuilder.a();
        } else {
            a_2.b_2 sizedBuilder = new a_2.b_2();
            sizedBuilder.a(intent.getAdPlaceId());
            sizedBuilder.a(true);
            sizedBuilder.a(1);
            sizedBuilder.a((float) adcdnBannerView.getTTwidth(), (float) adcdnBannerView.getTTheight());
            sizedBuilder.a(640, 100);
            adSlot = sizedBuilder.a();
        }
        this.ttAdNative.b(adSlot, new p.e() {
            @Override
            public void onError(int code, String message) {
                adcdnBannerAdListener.onADFailed(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<e0> list) {
                // An empty or null result is dropped silently, and only the first ad in the list
                // is used.
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
                bindAdListener(mTTAd, adcdnBannerAdListener, rlayout, iADMobGenAd);
                mTTAd.render();
            }
        });
        // True means the request was sent, not that an ad loaded; the outcome arrives through the
        // listener.
        return true;
    }
}
