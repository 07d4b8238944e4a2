/*
 * Loads one express ad through NativeExpressAD and wraps the library's view in a white, full-width
 * FrameLayout. The ad reaches the caller only after rendering. onADLoaded replaces and destroys
 * any earlier ad view, builds the container into the adView field and starts render.
 * onRenderSuccess then hands that container to the listener. Exposure, click and close callbacks
 * also pass the container rather than the library's view, so the caller always sees one object per
 * ad.
 */
package com.renlefen.adsdk.gdt.nativemodel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdExpressController;

import java.util.List;

public class NativeExpressAdControllerImp implements NativeAdExpressController {

    private NativeExpressAD nativeExpressAD ;
    private NativeExpressADView nativeExpressADView ;
    private TextView adLogo ;
    /**
     * Container for the current ad; it stays null when createNativeContainer returns null, and
     * onRenderSuccess then reports "no ad".
     */
    private View adView;
    private String TAG = "NativeModelAdControllerImp";


    /**
     * Uses the host's requested size, for example 300 by 200 gives ADSize(300, 200); with no size
     * it asks for full width and automatic height.
     */
    private ADSize getMyADSize(AdcdnNativeExpressView ad){
        if(ad.getADSize()!=null){
            return new ADSize(ad.getADSize().getWidth(), ad.getADSize().getHeight()) ;
        }else {
            return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
    }

    /**
     * Returns null when the host view is null or destroyed, so no container is built.
     */
    public View createNativeContainer(AdcdnNativeExpressView ad, NativeExpressADView adView,Context context) {
        if(ad==null||ad.isDestroy()) return null ;

        FrameLayout frameLayout = new FrameLayout(context) ;
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the ad view is detached first.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        frameLayout.addView(adView);
        return frameLayout ;
    }

    @Override
    public void destroyAd() {
        // Destroys only the current library view; the container and listener references stay.
        if(nativeExpressADView!=null) nativeExpressADView.destroy();
    }

    @Override
    public boolean loadAd(final Context context, final AdcdnNativeExpressView ad, ADIntent adIntent, boolean isInScroll, final AdcdnNativeExpressAdListener listener) {

        // Only NumberFormatException is caught, turning it into a logged false return; other
        // exceptions reach the caller.
        try {


            nativeExpressAD = new NativeExpressAD(context,getMyADSize(ad), adIntent.getAppId(), adIntent.getAdPlaceId(), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if(list!=null&&list.size()>0){
                        Log.i(TAG, "onADLoaded: " + list.size());
                        // The previous ad view is destroyed before the field points at the new
                        // one, so at most one stays live.
                        if(nativeExpressADView!=null){
                            nativeExpressADView.destroy();
                        }
                        nativeExpressADView = list.get(0);
                        adView = createNativeContainer(ad,nativeExpressADView,context);
                        // Rendering finishes in onRenderSuccess or onRenderFail, which decide what
                        // the listener receives.
                        nativeExpressADView.render();
                    }else {
                        listener.onADError("no ad");
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    listener.onADError("no ad");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    // The parameter named adView shadows the field, so the outer reference is
                    // needed to pass the container.
                    if(NativeExpressAdControllerImp.this.adView!=null){
                        listener.onADReceiv(NativeExpressAdControllerImp.this.adView);
                    }else {
                        listener.onADError("no ad");
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    listener.onExposured(NativeExpressAdControllerImp.this.adView);
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    listener.onClicked(NativeExpressAdControllerImp.this.adView);
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    listener.onAdClose(NativeExpressAdControllerImp.this.adView);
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

            nativeExpressAD.loadAD(1);
            return true ;
        }catch (NumberFormatException e){
            Log.w(TAG, "ad size invalid.");
        }
        return false;
    }
}
