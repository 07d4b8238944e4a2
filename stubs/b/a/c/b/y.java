// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a full-screen video with no video. Showing it answers show, completion and close in turn.
package b.a.c.b;

import android.app.Activity;

import adstandin.PlaceholderAd;

public class y {
    private a_2 listener;

    y() {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the video in the given scene. */
    public void a(Activity activity, l scene, String sceneName) {
        // Show, completion and close come at once here; the library answers as the video plays.
        PlaceholderAd.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface a_2 {
        void onAdClose();

        void onAdShow();

        void onAdVideoBarClick();

        void onSkippedVideo();

        void onVideoComplete();
    }
}
