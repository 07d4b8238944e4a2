/*
 * Checks four native pieces through the running app. The web view manager loads its source URI and
 * routes a file chooser through an activity result back to the page's callback. The phone module
 * opens the dialler. The cache module measures and clears the cache directories. AdContainerView
 * sizes a child to itself.
 */
package com.bralalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bralalin.cache.CacheModule;
import com.bralalin.callphone.CallPhoneModule;
import com.bralalin.layout.AdContainerView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModulesTest extends AppTest {

    @Test
    public void webViewLoadsItsSourceAndHandsAPickedFileToThePage() {
        WritableNativeMap source = new WritableNativeMap();
        source.putString("uri", "http://127.0.0.1:18321/ip");
        // The source prop is a map with a uri entry, as the JS side sends it.
        WebView webView = (WebView) create("RCTWebView", "source", source);
        assertEquals("http://127.0.0.1:18321/ip", shadowOf(webView).getLastLoadedUrl());

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        List<Uri[]> picked = new ArrayList<>();
        // picked::add is the callback that receives the chosen URIs, and the params return the
        // GET_CONTENT intent built above.
        boolean handled = shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return pick;
            }
        });
        assertTrue(handled);
        // The chooser must have been started for a result from MainActivity; receiving that result
        // below is what delivers the file.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        Uri file = Uri.parse("content://files/photo.png");
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
        // Exactly one callback, carrying exactly the one URI.
        assertEquals(1, picked.size());
        assertArrayEquals(new Uri[]{file}, picked.get(0));
    }

    @Test
    public void callPhoneOpensTheDiallerWithTheNumber() {
        host().getNativeModule(CallPhoneModule.class).callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void cacheSizeCountsTheCacheDirectoriesAndClearingEmptiesThem() throws IOException {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        // 1500 bytes go into a subdirectory of the internal cache and 500 into the external cache,
        // so a size that counts both directories and their subdirectories reaches at least 2000.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[1500]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), "b.bin"))) {
            out.write(new byte[500]);
        }
        CacheModule cache = host().getNativeModule(CacheModule.class);
        List<Object> answers = new ArrayList<>();
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(value);
            }

            @Override
            public void reject(String code, String message) {
                answers.add(code);
            }
        };
        // The three answers land in order: size, the clear's answer, then size again; index 1 is
        // not checked.
        cache.getCacheSize(promise);
        cache.clearCache(promise);
        cache.getCacheSize(promise);
        // The size comes back as a Double, and >= rather than == allows for other files already in
        // the caches.
        assertTrue((Double) answers.get(0) >= 2000);
        assertEquals(0.0, (Double) answers.get(2), 0);
    }

    @Test
    public void frameSyncLayoutGivesEachChildItsOwnSize() {
        AdContainerView layout = new AdContainerView(activity);
        View child = new View(activity);
        // The child asks for 10x10, yet must end at the layout's full 1080x200.
        layout.addView(child, new ViewGroup.LayoutParams(10, 10));
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        idleFor(40);
        assertEquals(1080, child.getMeasuredWidth());
        assertEquals(200, child.getMeasuredHeight());
        // A bottom of 200 shows the child was laid out, not only measured.
        assertEquals(200, child.getBottom());
    }
}
