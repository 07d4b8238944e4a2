/*
 * Loads one native feed ad through the client built by SdkInitImp, wraps the first ad returned in
 * a NativeADDatas, and hands it to the caller's listener. When the caller passes its view to
 * onExposured, that view is registered for clicks and one exposure is reported. The report goes
 * out at once if the view is on screen; otherwise laterRunnable rechecks on laterHandler every
 * second. isExpo, nowView and nowListener are shared between that callback and the runnable.
 * destroyAd cancels the polling.
 */
package com.renlefen.adsdk.toutiao.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b.a.c.b.a_2;
import b.a.c.b.b0;
import b.a.c.b.d0;
import b.a.c.b.p;
import b.a.c.b.x;

import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenNativeAdController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.ArrayList;
import java.util.List;

public class ADMobNativeAdControllerImp implements IADMobGenNativeAdController {

    /**
     * Loader created anew by each loadAd and cleared by destroyAd.
     */
    private p nativeAD;
    /**
     * First ad of the latest load. Data objects read it when their methods are called, so a later
     * load changes what an earlier data object returns.
     */
    private x ad;
    /**
     * Compared against ad.j() in getAdPatternType.
     */
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 4;
    private static final int ITEM_VIEW_TYPE_VIDEO = 5;

    /**
     * Only ever set to true, so one controller reports at most one exposure, even across several
     * loads.
     */
    private boolean isExpo=false;
    private View nowView=null;

    private AdcdnNativeAdListener nowListener=null;
    /**
     * A Handler built without arguments binds to the current thread's Looper, so the controller
     * must be created on a thread that has one.
     */
    Handler laterHandler=new Handler();
    // 视图不可见时每秒重新检查一次，直到可见后上报曝光
    Runnable laterRunnable=new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms until nowView becomes visible. Only destroyAd stops the
            // loop, so nowView and nowListener must be set before it is posted. An exposure that
            // another check already reported is not reported again.
            if(isVisible(nowView)){
                if(nowListener!=null&&!isExpo)
                nowListener.onExposured();
                isExpo=true;
            }else{
                laterHandler.postDelayed(laterRunnable,1000);
            }
        }
    };

    @Override
    public void destroyAd() {
        nativeAD = null;
        // Without this, the runnable keeps reposting itself while the view stays hidden, and it
        // keeps a reference to nowView.
        laterHandler.removeCallbacks(laterRunnable);
    }

    @Override
    public boolean loadAd(AdcdnNativeView nativeView, ADIntent intent, boolean isInScroll, final AdcdnNativeAdListener listener) {
        // Returns false without calling the listener. A true result only means the request was
        // sent; the outcome arrives through the callbacks.
        if(nativeView==null||nativeView.isDestroy()||intent==null){
            return false;
        }
        // The intent's app id is registered with SdkInitImp before the client is fetched.
        SdkInitImp.initAppId(intent.getAppId());
        nativeAD= SdkInitImp.get().b(nativeView.getApplicationContext());
        a_2.b_2 builder = new a_2.b_2();
        builder.a(intent.getAdPlaceId());
        builder.a(true);
        // Only the ad place id comes from the intent; every other request setting is fixed.
        builder.a(640, 320);
        builder.a(1);

        a_2 request = builder.a();
        nativeAD.a(request, new p.b_2() {
            @Override
            public void onError(int code, String message) {
                // The error code is dropped, and only the message reaches the listener.
                listener.onADError(message);
            }

            @Override
            public void onFeedAdLoad(List<x> list) {
                // A null or empty list is reported as the error "no ad".
                if (list == null || list.size() <= 0) {
                    listener.onADError("no ad");
                    return;
                }
                // Only the first ad is used, and any further ones are ignored.
                ad = list.get(0);
                if (ad == null) {
                    listener.onADError("no ad");
                    return;
                }
                NativeADDatas nativeADData = new NativeADDatas() {


                    @Override
                    public int getAdPatternType() {
                        // The result is one of AdcdnNativeView's pattern types, numbered apart
                        // from the ITEM_VIEW_TYPE constants. Any unlisted value returns 0.
                        int type = ad.j();
                        if (type == ITEM_VIEW_TYPE_LARGE_PIC_AD) {
                            return AdcdnNativeView.NATIVE_2IMAGE_2TEXT;
                        } else if (type == ITEM_VIEW_TYPE_SMALL_PIC_AD) {
                            return AdcdnNativeView.NATIVE_1IMAGE_2TEXT;
                        } else if (type == ITEM_VIEW_TYPE_GROUP_PIC_AD) {
                            return AdcdnNativeView.NATIVE_3IMAGE;
                        } else if (type == ITEM_VIEW_TYPE_VIDEO) {
                            return AdcdnNativeView.NATIVE_VIDEO;
                        }else{
                            return 0;
                        }
                    }

                    @Override
                    public View getAdView() {
                        return ad.getAdView();
                    }

                    @Override
                    public String getSource() {
                        // No source is ever reported, and isAPP below always answers false.
                        return null;
                    }

                    @Override
                    public String getTitle() {
                        return ad.getTitle();
                    }

                    @Override
                    public String getDesc() {
                        return ad.getDescription();
                    }

                    @Override
                    public String getIconUrl() {
                        b0 icon = ad.getIcon();
                        // Returns an empty string, not null, when the icon is missing or b() is
                        // false.
                        if(icon == null || !icon.b()) {
                           return "";
                        }
                        return icon.a();
                    }

                    @Override
                    public String getImgUrl() {
                       // Uses only the first entry of ad.b(); an empty list or an unusable entry
                       // gives "".
                       b0 image = ad.b().isEmpty() ? null : ad.b().get(0);
                       if(image == null || !image.b()) {
                           return "";
                       }
                       return image.a();
                    }

                    @Override
                    public List<String> getImgList() {
                        List<String> list = new ArrayList<>();
                        // Null entries and entries whose b() is false are skipped, and order is
                        // kept, so the result may be empty.
                        for (b0 image : ad.b()) {
                            if(image == null || !image.b()) {
                                continue;
                            }else{
                                list.add(image.a());
                            }
                        }
                        return list;
                    }

                    @Override
                    public boolean isAPP() {
                        return false;
                    }

                    @Override
                    public void onExposured(View view) {
                        // The same view is registered both as the click view and as the creative
                        // view.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(view);
                        List<View> creativeViews = new ArrayList<>();
                        //可以被点击的view, 也可以把convertView放进来意味item可被点击
                        creativeViews.add(view);
                        // Registration happens on every call, even after the exposure has been
                        // reported; only the exposure report is one-time.
                        ad.a((ViewGroup) view, clickViews,creativeViews, new d0.a_2() {
                            @Override
                            public void onAdClicked(View view, d0 nativeAdItem) {
                                // Both click kinds reach the listener as onClicked, but only when
                                // the SDK passes a non-null item.
                                if(nativeAdItem != null) {
                                    Log.e("toutiao","广告" + nativeAdItem.getTitle() + "被点击");
                                    listener.onClicked();
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, d0 nativeAdItem) {
                                if(nativeAdItem != null) {
                                    Log.e("toutiao","广告" + nativeAdItem.getTitle() + "被创意按钮被点击");
                                    listener.onClicked();
                                }
                            }

                            @Override
                            public void onAdShow(d0 nativeAdItem) {
                                // Only logged; the exposure itself comes from the visibility check
                                // below.
                                if(nativeAdItem != null) {
                                    Log.e("toutiao","广告" + nativeAdItem.getTitle() + "展示");
                                }
                            }
                        });
                        // Example: on the first call the view is off screen, so it is stored and
                        // the runnable is posted. A second later the view is visible, so
                        // onExposured fires and isExpo becomes true. A later call with a visible
                        // view then reports nothing.
                        if(!isExpo) {
                            if (isVisible(view)) {
                                listener.onExposured();
                                isExpo = true;
                            } else {
                                nowView=view;
                                nowListener=listener;
                                laterHandler.postDelayed(laterRunnable, 1000);
                            }
                        }
                    }

                    // Does nothing; clicks are reported by the callback registered in onExposured.
                    @Override
                    public void onClicked(View view) {
                    }
                };
                // The caller is expected to pass its view to onExposured on this object to start
                // click handling and exposure reporting.
                listener.onADLoaded(nativeADData);
            }
        });

        return true;
    }

    private void addLogo(ViewGroup parent,Bitmap logo,Activity mActivity){
        ImageView imageView = new ImageView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageView.setLayoutParams(params);
        imageView.setVisibility(View.GONE);
        imageView.setImageBitmap(logo);
        parent.addView(imageView);
        parent.notify();
    }

    /**
     * getLocalVisibleRect returns true when any part of the view is visible, so even partial
     * visibility counts as an exposure.
     */
    private boolean isVisible(View view) {
        Rect bounds = new Rect();
        return view.getLocalVisibleRect(bounds);
    }

}
