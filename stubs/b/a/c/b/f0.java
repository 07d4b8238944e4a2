// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a rewarded video with no video. Showing it answers show, reward, completion and close in turn.
package b.a.c.b;

import android.app.Activity;

import adstandin.PlaceholderAd;

public class f0 {
    private final b.a.c.b.a_2 slot;
    private f0.a_2 listener;

    f0(b.a.c.b.a_2 slot) {
        this.slot = slot;
    }

    public void a(f0.a_2 listener) {
        this.listener = listener;
    }

    /** Shows the video. */
    public void a(Activity activity) {
        // All four answers come at once here and the reward is always verified; the library
        // answers as the video plays.
        PlaceholderAd.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface a_2 {
        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        void onAdShow();

        void onAdClose();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
