/*
 * Loads one native ad through the library's NativeAD and passes it to the caller as a
 * NativeADDatas wrapper over the first returned NativeADDataRef. The caller later calls
 * onExposured on that wrapper with its own view. That call reports the impression to the ad, makes
 * clicks on the view reach both the ad and the listener, and reports exposure to the listener. If
 * the view is not yet visible, laterRunnable polls every second on laterHandler, using nowView and
 * nowListener. The isExpo flag, shared by the wrapper and the runnable, keeps the listener's
 * exposure callback to at most one per controller.
 */
package com.renlefen.adsdk.gdt.nativead;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.List;

public class ADMobNativeAdControllerImp implements IADMobGenNativeAdController {

    /**
     * Set once exposure has been reported and never cleared here, so a second ad loaded by the
     * same controller gets no exposure callback.
     */
    private boolean isExpo = false ;
    /**
     * Set only by the wrapper when the exposure view was not visible yet; the poll reads these two
     * fields.
     */
    private View nowView =null ;
    private AdcdnNativeAdListener nowListener ;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * that thread must have one.
     */
    Handler laterHandler = new Handler() ;
    private NativeAD nativeAD ;
    /**
     * The wrapper reads this field on every call, so after a later load an earlier wrapper returns
     * the newer item's data.
     */
    private NativeADDataRef adItem ;

    /**
     * getLocalVisibleRect is true when some part of the view is not clipped, so a view only partly
     * on screen counts as visible.
     */
    private boolean isVisible(View view) {
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect);
    }

    // Re-checks every second until the ad view is visible, then reports the exposure once.
    Runnable laterRunnable = new Runnable() {
        @Override
        public void run() {
            if(isVisible(nowView)){
                if(nowListener!=null&&!isExpo){
                    nowListener.onExposured();
                }
                isExpo =true ;
            }else{
                laterHandler.postDelayed(laterRunnable,1000);
            }
        }
    } ;
    /**
     * Removing the callback stops a pending visibility poll; isExpo, nowView and nowListener keep
     * their values.
     */
    @Override
    public void destroyAd() {
        nativeAD = null  ;
        laterHandler.removeCallbacks(laterRunnable);
    }

    @Override
    public boolean loadAd(AdcdnNativeView ad, ADIntent adIntent, boolean isInScroll, final AdcdnNativeAdListener listener) {
        // Returns false without starting a load, and the listener gets no callback.
        if(ad==null||ad.isDestroy()||adIntent==null) return false ;
        nativeAD = new NativeAD(ad.getActivity(), adIntent.getAppId(), adIntent.getAdPlaceId(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // Only the first item is used; a null or empty list, or a null first item, falls
                // through to the error below.
                if(list!=null&&list.size()>0){
                    adItem = list.get(0) ;
                    if(adItem!=null){
                        listener.onADLoaded(new NativeADDatas() {
                            @Override
                            public String getIconUrl() {
                                return adItem.getIconUrl();
                            }

                            @Override
                            public String getImgUrl() {
                                return adItem.getImgUrl();
                            }

                            @Override
                            public String getDesc() {
                                return adItem.getDesc();
                            }

                            @Override
                            public String getTitle() {
                                return adItem.getTitle();
                            }

                            @Override
                            public int getAdPatternType() {
                                return adItem.getAdPatternType();
                            }

                            @Override
                            public View getAdView() {
                                // No ready-made view is supplied, so the caller provides its own
                                // view through onExposured.
                                return null;
                            }

                            @Override
                            public List<String> getImgList() {
                                return adItem.getImgList();
                            }

                            @Override
                            public boolean isAPP() {
                                return adItem.isAPP();
                            }

                            @Override
                            public String getSource() {
                                return null;
                            }

                            // Clicks are handled by the listener that onExposured installs on the
                            // exposure view.
                            @Override
                            public void onClicked(View clickView) {
                            }

                            @Override
                            public void onExposured(final View exposureView) {
                                // The impression goes to the ad on every call, even when the
                                // listener was already told; setOnClickListener replaces any click
                                // listener the view had.
                                adItem.onExposured(exposureView);
                                exposureView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        adItem.onClicked(view);
                                        listener.onClicked();
                                    }
                                });
                                if(!isExpo){
                                   if(isVisible(exposureView)){
                                       listener.onExposured();
                                       isExpo = true ;
                                   }else{
                                       nowView = exposureView ;
                                       nowListener = listener ;
                                       // The first poll runs one second later and repeats until
                                       // the view is visible.
                                       laterHandler.postDelayed(laterRunnable,1000);
                                   }

                                }
                            }
                        });
                        // Returning here skips the "gdt no ad" error below.
                        return;
                    }
                }
                listener.onADError("gdt no ad");
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onADError(adError.getErrorMsg());

            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                listener.onADError(adError.getErrorMsg());

            }
        });
        // Requests a single ad; results arrive in the listener above.
        nativeAD.loadAD(1);
        // True only means the request started; the outcome comes through the listener.
        return true;
    }
}
