/*
 * Holds the state for one native express ad request: the application context, the ad id, an
 * optional size and the caller's listener. The constructor builds a NativeExpressConfig from this
 * object and the activity but does not keep the activity. loadAd stores the listener before asking
 * the config to load, so the config can read it back via getLoadListener. setADSize and setAdId
 * change what the getters return and can be called before loading. destroy asks the config to tear
 * down and then drops it.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.nativemodel;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.NativeExpressConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;

public class AdcdnNativeExpressView {

    /**
     * Integer codes for native layout styles; nothing in this class reads them.
     */
    public static final int                            NATIVE_2IMAGE_2TEXT = 1;
    public static final int                            NATIVE_VIDEO        = 2;
    public static final int                            NATIVE_3IMAGE       = 3;
    public static final int                            NATIVE_1IMAGE_2TEXT = 4;

    private NativeExpressConfig                        nativeConfig;
    private String                                     adId;
    private AdcdnNativeExpressAdListener               loadListener;
    private MyADSize                                   myAdSize;

    private Context                                    context;
    private boolean                                    isDestroy;

    public AdcdnNativeExpressView(Activity activity, String adId) {
        // Only the application context is stored, so this object keeps no reference to the
        // activity.
        this.context = activity.getApplicationContext();
        this.adId = adId;
        nativeConfig = new NativeExpressConfig(this,activity);
    }

    /**
     * Must not be called after destroy, because nativeConfig is then null and adLoad would throw a
     * NullPointerException.
     */
    public void loadAd(AdcdnNativeExpressAdListener adListener) {
        this.loadListener = adListener;
        nativeConfig.adLoad();
    }

    public AdcdnNativeExpressAdListener getLoadListener() {
        return loadListener;
    }


    public void destroy() {
        isDestroy = true;
        // The config is destroyed before the reference is cleared; on a second call the null check
        // skips this and only the flag is set again.
        if (nativeConfig != null) {
            nativeConfig.destroy();
            nativeConfig = null;
        }

    }

    public boolean isDestroy() {
        // Only the explicit destroy flag counts here, because no activity is stored whose
        // finishing state could be checked.
        return isDestroy;
    }


    public AdcdnNativeExpressView getParam() {
        return this;
    }

    /**
     * getADSize returns whatever was set last, or null if this was never called.
     */
    public void setADSize(MyADSize myAdSize) {
        this.myAdSize = myAdSize;
    }

    public MyADSize getADSize() {
        return myAdSize;
    }

    public String getAdId() {
        return adId;
    }

    public Context getApplicationContext(){
	    return context;
    }

    /**
     * Replaces the id that getAdId reports.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }
}
