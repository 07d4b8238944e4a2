/*
 * Sets up the application process: MultiDex is installed when the base context is attached, then
 * onCreate initializes SoLoader and the ad SDK. One s instance is built with the application and
 * handed out by a(). Its overrides return "index" from e(), false from k(), and from g() the list
 * made by f(this).a() plus three app packages.
 */
package com.bralalin;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import b.b.m.f;
import b.b.m.o;
import b.b.m.s;
import b.b.m.t;

import com.facebook.soloader.SoLoader;
import com.bralalin.cache.CachePackage;
import com.bralalin.callphone.CallPhonePackage;
import com.bralalin.packages.AdPackage;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;

import java.util.List;

public class MainApplication extends MultiDexApplication implements o {

  private final s reactNativeHost =
      new s(this) {
        @Override
        protected String e() {
          return "index";
        }

        @Override
        public boolean k() {
          return false;
        }

        @Override
        protected List<t> g() {
          // The three packages are appended to the list that f(this).a() returns, so that list
          // must accept additions.
          List<t> packages = new f(this).a();
          packages.add(new CallPhonePackage());
          packages.add(new AdPackage());
          packages.add(new CachePackage());
          return packages;
        }
      };

  @Override
  public s a() {
    return reactNativeHost;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader is set up before the ad SDK initializes, with false as its second argument.
    SoLoader.init(this, /* native exopackage */ false);

    Log.e("开始初始化", "广告下载完成了111 ::::: " );
    // The SDK gets the application context, not this, along with the app id string.
    AdcdnMobSDK.instance().initSdk(getApplicationContext(), "YOUR_ADCDN_APP_ID");
  }
}
