/*
 * Exposes callPhone to JavaScript under "CallPhone". It needs a current activity, which it looks
 * up at call time.
 */
package com.bralalin.callphone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Opens the dialler with a given number, from the current activity.
 */
public class CallPhoneModule extends ReactContextBaseJavaModule {
  public CallPhoneModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "CallPhone";
  }

  @ReactMethod
  public void callPhone(String phoneNumber) {
    Activity activity = getCurrentActivity();
    // With no current activity the request is dropped silently and JavaScript is not told.
    if (activity != null) {
      // ACTION_DIAL only opens the dialler with the number filled in; the user still has to place
      // the call.
      activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
  }
}
