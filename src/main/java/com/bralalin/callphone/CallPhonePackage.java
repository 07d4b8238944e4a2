/*
 * Supplies CallPhoneModule to the app: a returns an empty list, and b returns a list holding one
 * CallPhoneModule for the given context.
 */
package com.bralalin.callphone;

import androidx.annotation.NonNull;

import b.b.m.t;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class CallPhonePackage implements t {
  @NonNull
  @Override
  public List<ViewManager> a(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @NonNull
  @Override
  public List<NativeModule> b(@NonNull ReactApplicationContext reactContext) {
    // Each call to b builds a new CallPhoneModule.
    return Collections.<NativeModule>singletonList(new CallPhoneModule(reactContext));
  }
}
