/*
 * Registers this adapter under the platform key "gdt"; init turns on the ad library's
 * multi-process support and logs success only when the config is non-null, and does nothing
 * otherwise.
 */
package com.renlefen.adsdk.gdt;

import android.util.Log;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.renlefen.adsdk.tpadmobsdk.common.ISdkInit;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class SdkInitImp implements ISdkInit {
    @Override
    public String getPlatform() {
        return "gdt";
    }

    @Override
    public void init(ADIntent config) {
        if (null != config) {
            //开启多进程支持
            MultiProcessFlag.setMultiProcess(true);
            Log.e("gdt", "sdk初始化成功");
        }
    }
}
