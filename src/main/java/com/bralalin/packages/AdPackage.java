/*
 * Supplies the app's React Native view managers and native modules. a() returns a fixed list of 25
 * view managers, among them the ad views and a ReactWebViewManager that gets a reference back to
 * this package. b() creates a ReactWebViewModule, keeps it in a field and returns it. The web view
 * manager can reach that module through getWebViewModule, which returns null until b() has run on
 * this instance.
 */
package com.bralalin.packages;

import androidx.annotation.NonNull;

import b.b.m.t;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.bralalin.ad.ohmobi_ad.Insertview.OhmobiInsertView;
import com.bralalin.ad.ohmobi_ad.banner.OhmobiBannerView;
import com.bralalin.ad.ohmobi_ad.nativeexpress.OhNativeExpress;
import com.bralalin.ad.ohmobi_ad.nativeexpress.OhNativeExpress1;
import com.bralalin.ad.ohmobi_ad.nativeexpress.OhNativeExpress2;
import com.bralalin.ad.ohmobi_ad.nativeexpress.OhNativeExpressPic;
import com.bralalin.ad.ohmobi_ad.nativeview.OhmobiNativeView;
import com.bralalin.ad.ohmobi_ad.video.VideoViewManager;
import com.bralalin.ad.tencent.banner.BannerViewManager;
import com.bralalin.ad.tencent.banner.BannerViewManager1;
import com.bralalin.ad.tencent.banner.BannerViewManager2;
import com.bralalin.ad.tencent.banner.BannerViewManager3;
import com.bralalin.ad.tencent.interstitialad.UnifiedInterstitialADActivity;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity1;
import com.bralalin.ad.ohmobi_ad.nativeexpress.NativeExpressActivity10;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity2;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity3;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity4;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity5;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity6;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity7;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity8;
import com.bralalin.ad.tencent.nativeexpress.NativeExpressActivity9;
import com.bralalin.webview.ReactWebViewManager;
import com.bralalin.webview.ReactWebViewModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdPackage implements t {

  /**
   * Null until b() runs, and replaced by a new module on each b() call.
   */
  private ReactWebViewModule webViewModule;

  public ReactWebViewModule getWebViewModule() {
    return webViewModule;
  }

  @NonNull
  @Override
  public List<ViewManager> a(@NonNull ReactApplicationContext reactContext) {
    // A new web view manager is built on each call. setPackage links it to this package so it can
    // fetch the module later.
    ReactWebViewManager webViewManager = new ReactWebViewManager(reactContext);
    webViewManager.setPackage(this);
    // Arrays.asList returns a fixed-size list, so any attempt to add or remove managers throws
    // UnsupportedOperationException.
    return Arrays.<ViewManager>asList(
        new BannerViewManager(), new BannerViewManager1(), new BannerViewManager2(), new BannerViewManager3(),
        new NativeExpressActivity(), new NativeExpressActivity1(), new NativeExpressActivity2(), new NativeExpressActivity3(), new NativeExpressActivity4(),
        new NativeExpressActivity5(), new NativeExpressActivity6(), new NativeExpressActivity7(), new NativeExpressActivity8(), new NativeExpressActivity9(),new NativeExpressActivity10(),
        new UnifiedInterstitialADActivity(),

          // ohmobi
        new VideoViewManager(),
        new OhmobiBannerView(),
        new OhmobiNativeView(),
        new OhNativeExpress(),
        new OhNativeExpress1(),
        new OhNativeExpress2(),
        new OhNativeExpressPic(),
        new OhmobiInsertView(),
        webViewManager
    );
  }

  @NonNull
  @Override
  public List<NativeModule> b(@NonNull ReactApplicationContext reactContext) {
    // An ArrayList is used here, so callers can add more modules to the returned list.
    List<NativeModule> modules = new ArrayList<>();
    webViewModule = new ReactWebViewModule(reactContext);
    modules.add(webViewModule);
    return modules;
  }
}
