/*
 * Manages one banner ad inside a white, full-width container. createBannerContainer builds that
 * container once, and loadAd adopts a container, detaches it, destroys the previous banner,
 * creates a new UnifiedBannerView sized from the screen width, inserts the container into the host
 * view and starts the request. Banner callbacks are forwarded to the given AdcdnBannerAdListener
 * when it is non-null. destroyAd releases the current banner and unhooks it from its parent, and
 * loadAd calls it before every new load.
 */
package com.renlefen.adsdk.gdt.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenBannerAdController;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * Container shared by createBannerContainer and loadAd; loadAd replaces it with whatever
     * container it is handed.
     */
    private RelativeLayout layout;
    private UnifiedBannerView bannerView;
    private boolean isClick;

    public ADMobGenBannerAdControllerImp() {
        isClick = false;
    }

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd) {
        // The container is built only on the first successful call; later calls return the
        // existing one even for a different ad host, and a null or destroyed host on the first
        // call yields null.
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && layout == null) {
            layout = new RelativeLayout(iadMobGenAd.getActivity());
            layout.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            //设置点击事件
            layout.setOnClickListener(new View.OnClickListener() {
                // Setting a listener marks the container clickable, so taps on its empty area stop
                // at the container instead of reaching views beneath it.
                @Override
                public void onClick(View v) {
                }
            });
        }
        return layout;
    }

    @Override
    public void destroyAd() {
        // Nulling the field afterwards makes repeat calls no-ops.
        if (bannerView != null) {
            bannerView.destroy();
            ViewParent parentView = bannerView.getParent();
            //如果是在ViewGroup里面，需要移除
            if (parentView != null && parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(bannerView);
            }
            bannerView = null;
        }
    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, final RelativeLayout layout, ADIntent configration, boolean isInView, final AdcdnBannerAdListener adListener) {
        // A null container is rejected before any state changes, so the current banner survives
        // this case.
        if (layout == null) {
            return false;
        }
        //判断控件是否发生变化
        if (layout != this.layout) {
            this.layout = layout;
        }
        //移除控件
        ViewParent parentView = this.layout.getParent();
        // The container is detached and the old banner destroyed before the host and config are
        // checked, so a call that returns false below still clears the previous ad.
        if (parentView != null && parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(this.layout);
        }
        //销毁广告
        destroyAd();
        //数据校验
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || configration == null) {
            return false;
        }
        //广告实例化
        bannerView = new UnifiedBannerView(iadMobGenAd.getActivity(), configration.getAppId(), configration.getAdPlaceId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (adListener != null) {
                    adListener.onADFailed(error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (adListener != null) {
                    adListener.onADReceiv();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    if (!isClick) {
                        isClick = true;
                    }
                    adListener.onADClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Clearing first keeps the new banner as the container's only child.
        layout.removeAllViews();
        layout.addView(bannerView, getUnifiedBannerLayoutParams(iadMobGenAd.getActivity()));
        // Index 0 puts the container first among the host's children, so views added to the host
        // later draw above it.
        if (iadMobGenAd.getParam() instanceof ViewGroup) {
            ((ViewGroup) iadMobGenAd.getParam()).addView(layout, 0);
        }
        //加载广告
        bannerView.loadAD();
        // True only means the request was started; fill or failure arrives later through the
        // listener callbacks.
        return true;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height keeps a 640:100 ratio to the screen width, e.g. 1080 px wide gives 1080 / 6.4 =
        // 168.75, rounded to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / (640f / 100)));
    }
}
