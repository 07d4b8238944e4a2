/*
 * Requests one express ad for a placement and hands its rendered view, wrapped in a white
 * FrameLayout, to an AdcdnNativeExpressAdListener. loadAd sets the app id, takes a loader from
 * SdkInitImp and calls loadExpressAd, which sizes the request from the AdcdnNativeExpressView and
 * sends it. On a non-empty result the first ad is kept in mTTAd, bindAdListener attaches
 * callbacks, and render is called. A successful render builds the container, stores it in
 * resultView and passes it to onADReceiv; later click, show and close callbacks report that same
 * resultView. The context passed to loadAd must be an Activity.
 */
package com.renlefen.adsdk.toutiao.nativemodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b.a.c.b.a_2;
import b.a.c.b.e0;
import b.a.c.b.m;
import b.a.c.b.p;

import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdExpressController;

import java.util.List;

public class NativeExpressAdControllerImp implements NativeAdExpressController {

    private String TAG = NativeExpressAdControllerImp.class.getSimpleName();
    /**
     * Ad from the latest successful load; it is destroyed before a newer ad replaces it and by
     * destroyAd.
     */
    private e0 mTTAd;
    /**
     * Requested view size in dp, rewritten by loadExpressAd before every request.
     */
    private float expressViewWidth;
    private float expressViewHeight;
    private p mTTAdNative;
    /**
     * Set only on render success; click, show and close callbacks pass whatever it holds then,
     * which is null before the first successful render or when createNativeContainer returned
     * null.
     */
    private FrameLayout resultView;

    /**
     * Attaches two callbacks to the ad: the first turns click, show and render events into
     * listener calls, and the second, which needs the Activity, treats any onSelected as a close
     * by emptying resultView and calling onAdClose, while onCancel is ignored.
     */
    private void bindAdListener(final Context context, e0 ad, final AdcdnNativeExpressView adView, final AdcdnNativeExpressAdListener listener) {
        ad.a(new e0.b_2() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onClicked(resultView);
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onExposured(resultView);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onADError(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // If adView has been destroyed by now, createNativeContainer returns null and
                // onADReceiv receives null.
                resultView = createNativeContainer(context, adView, view);
                listener.onADReceiv(resultView);
            }
        });
        // context must be an Activity. Any other Context throws ClassCastException here, and
        // loadAd does not catch it.
        ad.a((Activity) context, new m.a_2() {
            @Override
            public void onSelected(int position, String value) {
                if (resultView != null)
                    resultView.removeAllViews();
                listener.onAdClose(resultView);
            }

            public void onCancel() {
            }
        });
    }

    private void loadExpressAd(final Context context, String codeId, final AdcdnNativeExpressView adView, final AdcdnNativeExpressAdListener listener) {

        // For example, a size of 300 by WRAP_CONTENT is requested as 300 by 0; a size of 300 by
        // 250 is sent unchanged.
        if (adView.getADSize() != null) {
            // A MATCH_PARENT width takes the screen width from DensityUtils, and a WRAP_CONTENT
            // height is sent as 0.
            expressViewWidth = adView.getADSize().getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? DensityUtils.getWidth((Activity) context) : adView.getADSize().getWidth();
            expressViewHeight = adView.getADSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : adView.getADSize().getHeight();
        } else {
            // With no size set, the request matches MATCH_PARENT by WRAP_CONTENT: screen width and
            // height 0.
            expressViewWidth = DensityUtils.getWidth((Activity) context);
            expressViewHeight = 0;
        }
        a_2.b_2 builder = new a_2.b_2();
        builder.a(codeId);
        builder.a(true);//广告被点击时，是否允许app跳转到第三方应用商店（比如应用宝）或者其他第三方app
        builder.a(1);//广告个数
        builder.a(expressViewWidth, expressViewHeight);//期望View大小,单位dp
        builder.a(640, 320);//期望模板图片的大小，单位px
        a_2 adSlot = builder.a();

        // The outcome reaches the listener only through this callback, either the message from
        // onError or "no ad" for a null or empty list.
        mTTAdNative.a(adSlot, new p.e() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, message);
                listener.onADError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<e0> ads) {
                if (ads == null || ads.size() == 0) {
                    listener.onADError("no ad");
                    return;
                }
                // Only the first ad is used. It is kept in mTTAd so that destroyAd can release it;
                // an ad of an earlier load is released first.
                if (mTTAd != null)
                    mTTAd.destroy();
                mTTAd = ads.get(0);
                bindAdListener(context, mTTAd, adView, listener);
                // render is called after bindAdListener so the render success and failure
                // callbacks are already attached.
                mTTAd.render();//开始渲染广告
            }
        });
    }

    /**
     * 返回原声的父布局，给activity使用
     *
     * @param context
     * @param adview
     * @param contentView
     * @return
     */
    public FrameLayout createNativeContainer(Context context, AdcdnNativeExpressView adview, View contentView) {
        // Returns null when adview is null or destroyed, so the listener then receives no view.
        if (adview != null && !adview.isDestroy()) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An Android View can have only one parent, and addView throws if contentView is still
            // attached, so it is detached from its old parent first.
            if (contentView != null && contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            frameLayout.removeAllViews();
            frameLayout.addView(contentView);
            return frameLayout;
        } else
            return null;
    }

    @Override
    public void destroyAd() {
        // Does nothing when no ad has loaded yet.
        if (mTTAd != null)
            mTTAd.destroy();
    }

    @Override
    public boolean loadAd(Context context, AdcdnNativeExpressView view, ADIntent intent, boolean canClose, AdcdnNativeExpressAdListener listener) {
        // true means only that the request was issued; the ad or an error arrives later through
        // listener, and a NumberFormatException from these steps returns false instead.
        try {
            SdkInitImp.initAppId(intent.getAppId());
            mTTAdNative = SdkInitImp.get().b(view.getApplicationContext());//创建广告管理器
            loadExpressAd(context, intent.getAdPlaceId(), view, listener);
            return true;
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
        return false;
    }
}
