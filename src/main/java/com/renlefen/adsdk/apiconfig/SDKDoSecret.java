/*
 * load does not use adType. It checks only the config string stored with SPUtilsTJ under
 * SDKUtil.CONFIG_KEY. When that entry is empty or absent, it asks SDKUtil's single instance to
 * fetch the config, passing null; otherwise it does nothing.
 */
package com.renlefen.adsdk.apiconfig;

import android.content.Context;
import android.text.TextUtils;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

/**
 * Called after each ad kind's walk: makes sure the app's configuration is stored, fetching it when
 * none is.
 */
public class SDKDoSecret {
    public static void load(int adType, Context context) {
        if (TextUtils.isEmpty(SPUtilsTJ.getString(context, SDKUtil.CONFIG_KEY, ""))) {
            SDKUtil.getInstance().fetchConfig(null);
        }
    }
}
