// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the ad loader. Each load answers on the main looper with placeholder ads, or with onError when
// the code id is empty.
package b.a.c.b;

import android.content.Context;

import adstandin.PlaceholderAd;

import java.util.Collections;
import java.util.List;

public class p {
    private static final int NO_CODE_ID = 40006;
    private static final String NO_CODE_ID_MSG = "no ad for an empty code id";

    private final Context context;

    p(Context context) {
        this.context = context;
    }

    /** Loads banner express ads. */
    public void b(final a_2 slot, final e listener) {
        loadExpress(slot, listener, false);
    }

    /** Loads interstitial express ads. */
    public void c(final a_2 slot, final e listener) {
        loadExpress(slot, listener, true);
    }

    /** Loads native express ads. */
    public void a(final a_2 slot, final e listener) {
        loadExpress(slot, listener, false);
    }

    private void loadExpress(final a_2 slot, final e listener, final boolean interstitial) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(slot.codeId)) {
                listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                return;
            }
            // Here exactly one ad answers whatever count the slot asks for, and any non-empty code
            // id finds an ad; the library loads from its ad service and may find none.
            listener.onNativeExpressAdLoad(Collections.singletonList(new e0(context, slot.codeId, interstitial)));
        });
    }

    /** Loads feed ads. */
    public void a(final a_2 slot, final b_2 listener) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(slot.codeId)) {
                listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new x(context, slot.codeId)));
        });
    }

    /** Loads a rewarded video. */
    public void a(final a_2 slot, final f listener) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(slot.codeId)) {
                listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                return;
            }
            // The video is reported cached at once here, and nothing is downloaded.
            listener.onRewardVideoAdLoad(new f0(slot));
            listener.onRewardVideoCached();
        });
    }

    /** Loads a full-screen video. */
    public void a(final a_2 slot, final c_2 listener) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.isEmpty(slot.codeId)) {
                listener.onError(NO_CODE_ID, NO_CODE_ID_MSG);
                return;
            }
            listener.onFullScreenVideoAdLoad(new y());
            listener.onFullScreenVideoCached();
        });
    }

    public interface e {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<e0> ads);
    }

    public interface b_2 {
        void onError(int code, String message);

        void onFeedAdLoad(List<x> ads);
    }

    public interface f {
        void onError(int code, String message);

        void onRewardVideoAdLoad(f0 ad);

        void onRewardVideoCached();
    }

    public interface c_2 {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(y ad);

        void onFullScreenVideoCached();
    }
}
