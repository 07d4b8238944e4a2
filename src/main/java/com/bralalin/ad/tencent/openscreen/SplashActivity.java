/*
 * Uses a bare FrameLayout as the whole content view, and SplashAD fetches and shows an ad inside
 * it. The activity is its own ad listener. onADDismissed and onNoAD both call finish, so the
 * screen closes after the ad or at once when none is served. The remaining callbacks only log.
 */
package com.bralalin.ad.tencent.openscreen;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * The open-screen ad: a GDT splash ad in a full-screen container. The activity finishes when the
 * ad is dismissed or when none comes.
 */
public class SplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // The activity is passed as the listener so its callbacks below drive its lifetime; null
        // is given as the skip view.
        new SplashAD(this, null, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0).fetchAndShowIn(container);
    }

    @Override
    public void onADDismissed() {
        Log.i(TAG, "onADDismissed");
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        // Logs the SDK's code and message before finishing, so a missing ad leaves a trace.
        Log.i(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        finish();
    }

    @Override
    public void onADPresent() {
        Log.i(TAG, "onADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i(TAG, "onADTick: " + millisUntilFinished);
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }
}
