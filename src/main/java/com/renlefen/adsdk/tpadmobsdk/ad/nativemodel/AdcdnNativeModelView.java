/*
 * Holds the state for one native template ad request: the creating activity, its application
 * context, the ad id, an optional size and the caller's listener. The constructor builds a
 * NativeModelConfig bound to this object. loadAd stores the listener before asking the config to
 * load, so the config can read it back through getLoadListener. destroy sets a flag and drops the
 * config reference. isDestroy also reports true once the activity is null or finishing.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.nativemodel;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.NativeModelConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;

public class AdcdnNativeModelView {

    /**
     * Integer codes for native layout styles; nothing in this class reads them.
     */
    public static final int                            NATIVE_2IMAGE_2TEXT = 1;
    public static final int                            NATIVE_VIDEO        = 2;
    public static final int                            NATIVE_3IMAGE       = 3;
    public static final int                            NATIVE_1IMAGE_2TEXT = 4;

    private NativeModelConfig nativeConfig;
    private String                                     adId;
    private AdcdnNativeModelAdListener                 loadListener;
    private Activity                                   activity;
    private Context                                    context;
    private boolean                                    isDestroy;
    private MyADSize                                   myAdSize;

    public AdcdnNativeModelView(Activity activity, String adId) {
        this.activity = activity;
        // The application context stays valid after the activity finishes, unlike the activity
        // itself.
        this.context = activity.getApplicationContext();
        this.adId = adId;
        nativeConfig = new NativeModelConfig(this);
    }

    /**
     * Must not be called after destroy, because nativeConfig is then null and adLoad would throw a
     * NullPointerException.
     */
    public void loadAd(AdcdnNativeModelAdListener adListener) {
        this.loadListener = adListener;
        nativeConfig.adLoad();
    }

    public AdcdnNativeModelAdListener getLoadListener() {
        return loadListener;
    }


    public void destroy() {
        // Only sets the flag and drops the config reference; the null check lets a repeated call
        // pass quietly.
        isDestroy = true;
        if (nativeConfig != null) {
            nativeConfig = null;
        }

    }

    public boolean isDestroy() {
        // Returns true if destroy was called, the activity is null, or the activity is finishing,
        // so a closing screen counts as destroyed without an explicit call.
        return isDestroy || activity == null || activity.isFinishing();
    }


    public AdcdnNativeModelView getParam() {
        return this;
    }


    public Activity getActivity() {
        return activity;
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
	public Context getApplicationContext(){
	    return context;
    }


    public String getAdId() {
        return adId;
    }
}
