/*
 * Requests one feed ad for a placement and, when its j() value is 3 or 5, hands it to an
 * AdcdnNativeModelAdListener wrapped in a NativeModelADDatas. loadAd sets the app id, takes a
 * loader from SdkInitImp and sends a one-ad request with a 640 by 320 image size; an error, an
 * empty list or any other j() value ends in onADError. The wrapper builds its view only when
 * getADView is called, through createNativeContainer, and onExposured registers a view so that
 * clicks and shows reach the listener. The isShow field is shared by every wrapper this controller
 * hands out.
 */
package com.renlefen.adsdk.toutiao.nativemodel;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import b.a.c.b.a_2;
import b.a.c.b.b0;
import b.a.c.b.d0;
import b.a.c.b.p;
import b.a.c.b.x;

import com.androidquery.AQuery;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.toutiao.R;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeAdModelController;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

import java.util.ArrayList;
import java.util.List;

public class NativeModelAdControllerImp implements NativeAdModelController {

    private String TAG = NativeModelAdControllerImp.class.getSimpleName();
    private p nativeAD;
    private x ad;
    /**
     * These view fields are overwritten by each createNativeContainer call, so they refer only to
     * the most recently built view.
     */
    private View resultView;
    private FrameLayout frameLayout;
    private ImageView imageView;
    private ImageView adlogo;
    private AQuery aQuery;

    /**
     * 根据广告模式(3 图片, 5 视频)生成广告布局，其他模式返回null
     *
     * @param view
     * @param ad
     * @return
     */
    public View createNativeContainer(AdcdnNativeModelView view, x ad) {
        // Each call inflates a new layout, so calling getADView twice returns two different views
        // for the same ad.
        if (view != null && !view.isDestroy()) {
            resultView = LayoutInflater.from(view.getActivity()).inflate(R.layout.tt_listitem_ad, null, false);
            frameLayout = resultView.findViewById(R.id.iv_listitem_video);
            imageView = resultView.findViewById(R.id.iv_listitem_image);
            adlogo = resultView.findViewById(R.id.iv_logo);
            aQuery = new AQuery(resultView);
            if (ad.j() == 3) {//图片广告
                frameLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Only the first image of the list is loaded; the image view stays empty when the
                // list is empty, the entry is null or its b() check fails.
                if (ad.b().size() > 0) {
                    b0 imageInfo = ad.b().get(0);
                    if (imageInfo != null && imageInfo.b())
                        aQuery.id(R.id.iv_listitem_image).image(imageInfo.a(), false, true);
                }
            } else if (ad.j() == 5) {
                frameLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                View videoView = ad.getAdView();
                // The ad's view is added only while it has no parent, so if an earlier container
                // from a previous getADView still holds it, this frame stays empty.
                if (videoView != null && videoView.getParent() == null) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(videoView);
                }
            } else {
                return null;
            }
            adlogo.setImageBitmap(ad.g());
            // The params object of imageView is resized and then also set on resultView, so both
            // views share one instance.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (view.getADSize() != null) {
                layoutParams.width = view.getADSize().getWidth();
                layoutParams.height = view.getADSize().getHeight();
            } else {
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            if (layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {//用户设置wrap_content时按0.5625的高宽比计算高度
                // For example, a width of 400 gives a height of (int)(400 × 0.5625) = 225, and
                // with MATCH_PARENT a screen width of 1080 gives 607.5, truncated to 607.
                layoutParams.height = (int) ((layoutParams.width != FrameLayout.LayoutParams.MATCH_PARENT ? layoutParams.width : DensityUtils.getWidth(view.getActivity())) * 0.5625);
            }
            resultView.setLayoutParams(layoutParams);
            return resultView;
        }
        return null;
    }

    /**
     * Set to true once and never reset, so onExposured reaches the listener at most once per
     * controller, even across several loaded ads.
     */
    private boolean isShow = false;

    @Override
    public void destroyAd() {
    }

    @Override
    public boolean loadAd(final AdcdnNativeModelView adView, ADIntent intent, boolean canClose, final AdcdnNativeModelAdListener listener) {
        // Returns false without sending anything when adView is null or destroyed or intent is
        // null; true means only that the request was sent.
        if (adView != null && !adView.isDestroy() && intent != null) {
            SdkInitImp.initAppId(intent.getAppId());
            nativeAD = SdkInitImp.get().b(adView.getApplicationContext());
            a_2.b_2 adSlotBuilder = new a_2.b_2();
            adSlotBuilder.a(intent.getAdPlaceId());//广告位id
            adSlotBuilder.a(true);
            // Unlike the express request, no view size goes into the slot; layout size is applied
            // later in createNativeContainer.
            adSlotBuilder.a(640, 320);
            adSlotBuilder.a(1);//请求广告数量
            a_2 adslot = adSlotBuilder.a();
            nativeAD.a(adslot, new p.b_2() {
                @Override
                public void onError(int code, String message) {
                    listener.onADError(message);
                }

                @Override
                public void onFeedAdLoad(List<x> ads) {
                    if (ads != null && ads.size() > 0) {
                        // ad is a field that a later load replaces; each NativeModelADDatas
                        // keeps its own ad for getADView and onExposured.
                        ad = ads.get(0);
                        final x loaded = ad;
                        if (ad != null && (ad.j() == 3 || ad.j() == 5)) {
                            listener.onADReceiv(new NativeModelADDatas() {
                                @Override
                                public void destroy() {
                                }

                                @Override
                                public void render() {
                                }

                                @Override
                                public View getADView() {
                                    return createNativeContainer(adView, loaded);
                                }

                                @Override
                                public void onExposured(View view) {
                                    // The same view is used as both the click area and the
                                    // creative area, and it is cast to ViewGroup, so onExposured
                                    // must be given a ViewGroup or a ClassCastException follows.
                                    List<View> clickViews = new ArrayList<View>();
                                    clickViews.add(view);
                                    List<View> creativeViews = new ArrayList<View>();
                                    creativeViews.add(view);
                                    loaded.a((ViewGroup) view, clickViews, creativeViews, new d0.a_2() {
                                        @Override
                                        public void onAdClicked(View view, d0 adInfo) {
                                            // Clicks are forwarded only when adInfo is non-null,
                                            // and both click kinds end in the same onClicked call.
                                            if (adInfo != null) {
                                                Log.e("toutiao", "广告" + adInfo.getTitle() + "被点击");
                                                listener.onClicked();
                                            }
                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, d0 adInfo) {
                                            if (adInfo != null) {
                                                Log.e("toutiao", "广告" + adInfo.getTitle() + "被创意按钮被点击");
                                                listener.onClicked();
                                            }
                                        }

                                        @Override
                                        public void onAdShow(d0 adInfo) {
                                            // A show with a null adInfo is neither logged nor
                                            // counted, and leaves isShow unchanged.
                                            if (adInfo != null) {
                                                Log.e("toutiao", "广告" + adInfo.getTitle() + "展示");
                                                if (!isShow) {
                                                    isShow = true;
                                                    listener.onExposured();
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onClicked(View view) {
                                }
                            });
                            return;
                        }
                    }
                    // Reached for a null or empty list, and for a first ad that is null or whose
                    // j() is neither 3 nor 5.
                    listener.onADError("no ad");
                }
            });
            return true;
        }
        return false;
    }
}
