/*
 * Fills a report record with place, app, package and SDK fields at construction, and on click or
 * exposure sets that record's action and sends a click or exposure request for the configuration
 * through UpdataUtil, whether or not a listener is present. initSkipView builds the top-right skip
 * label that the five-argument constructor expects as its skipView, onADPresent attaches it to the
 * container, and onADTick rewrites its countdown text.
 */
package com.renlefen.adsdk.gdt.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.gdt.R;
import com.renlefen.adsdk.mine.business.UploadDataBean;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * 开屏广告监听器实现，将广点通的开屏回调转发给创建时传入的AdcdnSplashAdListener。<br>
 * 广告展示时（{@link #onADPresent()}）把跳过View（{@link #skipView}）添加到布局容器中，并在
 * {@link #onADTick(long)} 里更新倒计时文字。
 */
public class GDTSplashADListener implements SplashADListener {

    /**
     * 展示广告用的布局容器
     */
    private RelativeLayout relativeLayout;
    /**
     * 调用监听器的统一接口
     */
    private final AdcdnSplashAdListener listener;
    /**
     * 倒计时点击跳过View
     */
    private TextView skipView;
    private IADMobGenAd ad;
    /**
     * Filled with whole seconds remaining by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ADIntent configuration;
    private UploadDataBean bean;

    /**
     * 构造方法，传入调用监听器的统一接口
     *
     * @param listener
     */
    public GDTSplashADListener(AdcdnSplashAdListener listener) {
        // Leaves configuration, the report record, the skip view and the container unset, yet the
        // click, exposure, present and tick handlers read them.
        this.listener = listener;
    }

    /**
     * 构造方法，传入关键控件/类，和调用监听器的统一接口
     *
     * @param listener       调用监听器的统一接口
     * @param configuration  配置文件
     * @param ad             广告实例
     * @param skipView       展示广告布局上要添加的跳过按钮样式
     * @param relativeLayout 展示广告的布局容器
     */
    public GDTSplashADListener(AdcdnSplashAdListener listener, ADIntent configuration, IADMobGenAd ad, View skipView, RelativeLayout relativeLayout) {
        this.listener = listener;
        this.ad = ad;
        this.configuration = configuration;
        // The passed view must be a TextView, or this cast throws ClassCastException.
        this.skipView = (TextView) skipView;
        this.relativeLayout = relativeLayout;
        this.bean = new UploadDataBean();
        // Configuration and ad must both be non-null, since they are dereferenced here and below.
        this.bean.setAdId(configuration.getAdPlaceId());
        this.bean.setAdType("open");
        this.bean.setAppId(configuration.getAppId());
        this.bean.setAppType(AdcdnMobSDK.instance().getAppId());
        this.bean.setSdkName("GDT");
        this.bean.setSdkVersion("1.0.5");
        this.bean.setPackageName(ad.getApplicationContext().getPackageName());
    }

    /**
     * 监听器不为null时返回true，否则返回false
     *
     * @return
     */
    private boolean checkNotNull() {
        return listener != null;
    }

    /**
     * 展示创建跳过View
     *
     * @param context
     * @return
     */
    public static TextView initSkipView(Context context) {
        // Inflating with a null parent drops the layout root's own layout parameters, which is why
        // explicit parameters are set below.
        TextView skipView = (TextView) LayoutInflater.from(context).inflate(R.layout.gdt_sp_default_jump, null);
        // Fixed 96 dp width with wrapped height; dp are converted to pixels for the current screen
        // density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 96), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the label to the container's top-right corner, 16 dp from the top and right edges.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.setMargins(0, DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 16), 0);
        skipView.setLayoutParams(lp);
        return skipView;
    }

    @Override
    public void onADClicked() {
        if (checkNotNull()) {
            listener.onADClick();
        }
        // The action and the click request are issued even when no listener was supplied.
        bean.setSdkAction("click");
        UpdataUtil.instance().httpRequestClick(configuration);
    }

    @Override
    public void onADDismissed() {
        if (checkNotNull()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onADExposure() {
        if (checkNotNull()) {
            listener.onADExposure();
        }
        bean.setSdkAction("show");
        UpdataUtil.instance().httpRequestExposure(configuration);
    }

    @Override
    public void onADPresent() {
        // The skip view is attached before the listener hears of the ad, so it appears with the
        // splash.
        relativeLayout.addView(skipView);
        if (checkNotNull()) {
            listener.onADReceiv();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second, e.g. 4600 ms gives 4.6, rounded to 5, showing "点击跳过 5".
        String tips = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f));
        skipView.setText(tips);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (checkNotNull()) {
            // Only the error message text is forwarded, not the error code.
            listener.onADFailed(adError.getErrorMsg());
        }
    }
}
