/*
 * Sets up the "toutiao" ad library once per process and hands its manager to ad controllers. init
 * passes a config built from the app id to q.b and then sets a static flag, and get refuses to
 * return the manager until that flag is set. initAppId rebuilds the same config and copies each of
 * its values onto the object returned by o.a, so controllers call it before each load. buildConfig
 * feeds both paths, so they share every setting apart from the app id.
 */
package com.renlefen.adsdk.toutiao;

import android.content.Context;

import b.a.c.b.k;
import b.a.c.b.m0.t;
import b.a.c.b.n;
import b.a.c.b.o;
import b.a.c.b.q;
import b.a.c.b.r0.d_2;
import b.a.c.b.v0.a0;
import b.a.c.b.v0.v;

import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.common.ISdkInit;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class SdkInitImp implements ISdkInit {
    /**
     * Set only after q.b returns, so if q.b throws the flag stays false and init can run again.
     */
    private static boolean sInit;

    private static k buildConfig(Context context, String appId) {
        k.b_2 builder = new k.b_2();
        builder.a(appId);
        builder.e(true);
        builder.b(getAppName(context));
        builder.a(1);
        builder.a(true);
        builder.b(true);
        builder.c(false);
        builder.a(4, 3);
        builder.d(false);
        return builder.a();
    }

    /**
     * Throws unless init has completed, so callers such as the controllers depend on init having
     * run first.
     */
    public static n get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return q.a();
    }

    /**
     * Looks up the label resource id from the package info and resolves it to a string; any
     * failure, such as a missing package or a label id of 0, prints the stack trace and returns
     * null, which buildConfig then passes to builder.b.
     */
    public static synchronized String getAppName(Context context) {
        try {
            return context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initAppId(String appId) {
        Context adMobSdkContext = AdcdnMobSDK.instance().getAdMobSdkContext();
        k config = buildConfig(adMobSdkContext, appId);
        // Forwarded only when present, so a null value leaves d_2 untouched.
        if (config.g() != null) {
            d_2.a(config.g());
        }
        t.a = config.o();
        if (config.p()) {
            a0.b();
        }
        n manager = o.a(adMobSdkContext, config.r());
        if (config.p()) {
            manager.a();
        }
        manager.b(config.b());
        manager.setName(config.c());
        manager.b(config.q());
        manager.b(config.f());
        manager.a(config.a());
        manager.a(config.h());
        manager.c(config.d());
        manager.c(config.l());
        manager.a(config.m());
        manager.d(config.n());
        manager.a(config.e());
        manager.c(config.s());
        manager.a(config.j());
        manager.a(config.i());
        manager.a(config.k());
        // Any Throwable from v.a is swallowed, so initAppId still returns normally after the
        // settings above are applied.
        try {
            v.a();
        } catch (Throwable th) {
        }
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    @Override
    public void init(ADIntent intent) {
        // A null intent is ignored, and every call after a successful one does nothing, so the
        // first app id wins.
        if (intent != null && !sInit) {
            Context adMobSdkContext = AdcdnMobSDK.instance().getAdMobSdkContext();
            q.b(adMobSdkContext, buildConfig(adMobSdkContext, intent.getAppId()));
            sInit = true;
        }
    }
}
