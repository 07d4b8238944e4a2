// GDT stand-in: the data of a self-rendered native ad.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    String getIconUrl();

    String getImgUrl();

    String getDesc();

    String getTitle();

    int getAdPatternType();

    List<String> getImgList();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
