/*
 * Requests a single native express ad at full width with content-fitted height, passing the
 * callback, config and ad host to a GDTInformationADListener that handles the result.
 */
package com.renlefen.adsdk.gdt.information;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.renlefen.adsdk.gdt.listener.GDTInformationADListener;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdController;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    /**
     * Holds the most recent request; each successful loadAd replaces it.
     */
    private NativeExpressAD nativeExpressAD;

    @Override
    public void destroyAd() {

    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, ADIntent configration, IADMobGenInformationAdCallBack callBack) {
        // A null or destroyed host or a missing config returns false without creating a request.
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || configration == null) {
            return false;
        }
        //全屏宽度、高度自适应
        nativeExpressAD = new NativeExpressAD(iadMobGenAd.getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), configration.getAppId(), configration.getAdPlaceId(), new GDTInformationADListener(callBack, configration, iadMobGenAd));
        //广告请求
        nativeExpressAD.loadAD(1);
        // True means the request was sent; the outcome reaches the callback through the listener.
        return true;
    }
}
