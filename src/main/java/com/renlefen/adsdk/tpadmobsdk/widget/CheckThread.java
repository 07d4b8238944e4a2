/*
 * Runs as its own thread: each pass asks SDKUtil for adId's place, and the first non-null answer
 * posts a single message and ends the thread.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.content.Context;
import android.os.Handler;

import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

/**
 * Waits off the main thread until the ad place's sources are stored, then sends message 1 to the
 * handler. stopRead() ends the wait.
 */
public class CheckThread extends Thread {
    private static final long CHECK_INTERVAL_MS = 200;

    private final Handler handler;
    private final String adId;
    /**
     * Volatile, so that the loop sees the false written by stopRead() on another thread.
     */
    private volatile boolean reading = true;

    public CheckThread(Handler handler, Context context, String adId) {
        this.handler = handler;
        this.adId = adId;
    }

    @Override
    public void run() {
        while (reading) {
            if (SDKUtil.getInstance().getAdPlace(adId) != null) {
                handler.sendEmptyMessage(1);
                return;
            }
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * interrupt() wakes the sleep at once, so the thread ends without waiting out the 200 ms; a
     * place found before this call has still posted its message.
     */
    public void stopRead() {
        reading = false;
        interrupt();
    }
}
