/*
 * Creates the app's main screen, stores a weak reference to itself in a static field, and at once
 * starts SplashActivity above itself. c() builds an m whose a() returns an
 * RNGestureHandlerEnabledRootView, and d() supplies the name "BralaLin".
 */
package com.bralalin;

import android.content.Intent;
import android.os.Bundle;

import b.b.m.l;
import b.b.m.m;
import b.b.m.w;

import com.bralalin.ad.tencent.openscreen.SplashActivity;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.lang.ref.WeakReference;

public class MainActivity extends l {
    public static WeakReference<MainActivity> activityRef;

  @Override
  protected m c() {
    return new m(this, d()) {
      @Override
      protected w a() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  @Override
  protected String d() {
    return "BralaLin";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A weak reference does not keep the activity alive after it is destroyed, so readers must
    // check get() for null.
    MainActivity.activityRef = new WeakReference<>(MainActivity.this);
      startActivity(new Intent(this, SplashActivity.class));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
