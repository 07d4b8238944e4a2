/*
 * Loads one express ad through NativeExpressAD and leaves rendering and layout to the caller. The
 * caller gets a NativeModelADDatas whose getADView inflates gdt_listitem_ad and places the ad view
 * in its iv_listitem_video frame. The data object's render and onExposured both start the library
 * render. The library's exposure, click and close callbacks go to the listener without a view.
 * Render success and failure are ignored, and each getADView call overwrites the shared
 * resultView, frameLayout and adLogo fields.
 */
package com.renlefen.adsdk.gdt.nativemodel;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.gdt.R;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import java.util.List;

public class NativeModelAdControllerImp implements NativeAdModelController {

    private NativeExpressAD nativeExpressAD ;
    private NativeExpressADView nativeExpressADView ;
    private TextView adLogo ;
    private FrameLayout frameLayout ;
    private View resultView ;
    private String TAG = "NativeModelAdControllerImp";

    /**
     * The ad is always requested at full width and automatic height; the host's requested size is
     * applied only to the inflated layout in createNativeContainer.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Returns null for a null or destroyed host; otherwise every call inflates a fresh layout, so
     * calling it twice moves the ad view into the newer container.
     */
    public View createNativeContainer(AdcdnNativeModelView ad, NativeExpressADView adView) {
        if(ad==null||ad.isDestroy()) return null ;
        // Inflating with a null root leaves resultView without layout params until they are set
        // below.
        resultView = LayoutInflater.from(ad.getActivity()).inflate(R.layout.gdt_listitem_ad, null, false);
        frameLayout  = resultView.findViewById(R.id.iv_listitem_video);
        adLogo = resultView.findViewById(R.id.tv_logo);
        // Clears whatever the layout put in the frame so only the ad view ends up there.
        frameLayout.removeAllViews();
        // The cast requires the frame's parent in the layout to be a FrameLayout; otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams(); // 获取当前控件容器的布局属性
        int width,height;
        // With a host size of 300 by 200 both views get those pixels; without one they match the
        // parent's width and wrap the content's height.
        if(ad.getADSize()!=null){
            width = ad.getADSize().getWidth();
            height = ad.getADSize().getHeight();
        }else {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // layoutParams is the inner frame's own params object, so the new width and height apply
        // to it as well as to resultView.
        layoutParams.width = width; // 重新设置宽度
        layoutParams.height = height;
        resultView.setLayoutParams(layoutParams);  // 覆盖原视图的布局属性

        // The ad view may still sit in an earlier container, and addView throws if it already has
        // a parent.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        frameLayout.addView(adView);
        return resultView;
    }

    @Override
    public void destroyAd() {
        if(nativeExpressADView!=null) nativeExpressADView.destroy();
    }

    @Override
    public boolean loadAd(final AdcdnNativeModelView ad, ADIntent adIntent, boolean isInScroll, final AdcdnNativeModelAdListener listener) {
        // Only NumberFormatException is caught, giving a logged false return; a null host or
        // intent throws instead.
        try {
            nativeExpressAD = new NativeExpressAD(ad.getActivity(), getMyADSize(), adIntent.getAppId(), adIntent.getAdPlaceId(), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if(list!=null&&list.size()>0){
                        Log.i(TAG, "onADLoaded: " + list.size());
                        // The previous ad view is destroyed before being replaced, so earlier data
                        // objects hold a destroyed view.
                        if(nativeExpressADView!=null){
                            nativeExpressADView.destroy();
                        }
                        nativeExpressADView = list.get(0);
                        // The data object keeps its own ad, whatever a later load puts in the field.
                        final NativeExpressADView adView = nativeExpressADView;
                        listener.onADReceiv(new NativeModelADDatas() {
                            @Override
                            public void onExposured(View exposureView) {
                                // Exposure here only starts rendering; the exposure report itself
                                // comes through onADExposure.
                                adView.render();
                            }

                            @Override
                            public void onClicked(View clickView) {

                            }

                            @Override
                            public View getADView() {
                                // Builds a new container on each call, so callers should keep the
                                // returned view rather than call this repeatedly.
                                return createNativeContainer(ad,adView);
                            }

                            @Override
                            public void render() {
                                adView.render();
                            }

                            @Override
                            public void destroy() {

                            }
                        });
                    }else{
                        listener.onADError("no ad");
                    }
                }

                // Render results are ignored, so a failed render gives the listener no error.
                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    // The listener gets no view here, unlike the other express controller.
                    listener.onExposured();
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    listener.onClicked();

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    listener.onAdClose();

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onNoAD(AdError adError) {
                    listener.onADError(adError.getErrorMsg());

                }
            });
            // Video ads autoplay only on Wi-Fi and start muted.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI,ALWAYS,NEVER
                    .setAutoPlayMuted(true)
                    .build();
            nativeExpressAD.setVideoOption(videoOption);

            // Requests a single ad; the outcome arrives through the listener above.
            nativeExpressAD.loadAD(1);
            return true ;
        }catch (NumberFormatException e){
            Log.w(TAG, "ad size invalid.");
        }
        return false;
    }
}
