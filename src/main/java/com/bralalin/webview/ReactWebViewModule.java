/*
 * ReactWebViewManager calls startFileChooser, which stores the page's callback and starts the
 * chooser intent with request code FILE_CHOOSER_REQUEST. The constructor registers the module as
 * an activity event listener, so the picker's result arrives in onActivityResult. That method
 * answers the stored callback and clears it. At most one request is pending at a time.
 */
package com.bralalin.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Lets a web page's file input pick a file: starts the page's picking intent from the current
 * activity and hands the chosen file back to the page.
 */
public class ReactWebViewModule extends ReactContextBaseJavaModule implements ActivityEventListener {
  public static final int FILE_CHOOSER_REQUEST = 1;
  /**
   * The pending page callback, or null when no chooser is open. It is answered once and then
   * cleared.
   */
  private ValueCallback<Uri[]> filePathCallback;

  public ReactWebViewModule(ReactApplicationContext reactContext) {
    super(reactContext);
    reactContext.addActivityEventListener(this);
  }

  @Override
  public String getName() {
    return "RNWebViewModule";
  }

  /** False when there is no activity to pick from; the page then gets no answer. */
  public boolean startFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
    Activity activity = getCurrentActivity();
    if (activity == null) {
      return false;
    }
    // An older request still waiting is answered with null first, so that page's input is released
    // before the new one replaces it.
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(null);
    }
    filePathCallback = callback;
    // params.createIntent uses the page's own accept types; the result comes back only to the
    // activity used here.
    activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
    return true;
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Results for other request codes, or results that arrive when no callback is pending, are
    // left alone.
    if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
      return;
    }
    // Only the single Uri in data is passed on. A cancel, missing data or a missing Uri gives
    // null, which the page takes as no selection.
    Uri[] result = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
    filePathCallback.onReceiveValue(result);
    // Cleared so that a second result with the same code is not delivered to a callback already
    // answered.
    filePathCallback = null;
  }
}
