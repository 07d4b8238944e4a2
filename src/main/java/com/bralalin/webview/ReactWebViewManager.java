/*
 * Creates WebViews with JavaScript and DOM storage enabled and loads whatever the source prop
 * names. When a page opens a file input, the chrome client asks aPackage for its
 * ReactWebViewModule at that moment. That module starts the picker and later answers the page's
 * callback. setPackage must therefore be called before any page shows a file input.
 */
package com.bralalin.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralalin.packages.AdPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * React Native manager of "RCTWebView": a WebView that loads its "source" prop (a uri or html).
 * When a page asks for a file, the package's web view module, read only then, lets the user pick
 * one.
 */
public class ReactWebViewManager extends SimpleViewManager<WebView> {
  private final ReactApplicationContext reactContext;
  /**
   * Set through setPackage after construction; onShowFileChooser reads it each time a page asks
   * for a file.
   */
  private AdPackage aPackage;

  public ReactWebViewManager(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  public void setPackage(AdPackage aPackage) {
    this.aPackage = aPackage;
  }

  @Override
  public String getName() {
    return "RCTWebView";
  }

  @Override
  protected WebView createViewInstance(ThemedReactContext reactContext) {
    WebView webView = new WebView(reactContext);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        ReactWebViewModule module = aPackage.getWebViewModule();
        // Returning false tells the WebView the request was not taken. True promises that the
        // module will answer filePathCallback later.
        return module != null && module.startFileChooser(filePathCallback, params);
      }
    });
    return webView;
  }

  @ReactProp(name = "source")
  public void setSource(WebView view, ReadableMap source) {
    // A null source leaves whatever page is already loaded.
    if (source == null) {
      return;
    }
    // uri wins when both uri and html are present; a map with neither is ignored.
    if (source.hasKey("uri")) {
      view.loadUrl(source.getString("uri"));
    } else if (source.hasKey("html")) {
      String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
      // The html is loaded as text/html in UTF-8, resolved against baseUrl when one is given, and
      // with no history URL.
      view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "utf-8", null);
    }
  }
}
