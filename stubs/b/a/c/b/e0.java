// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): an express ad: a placeholder view. render() answers render success and, for a banner or
// native ad, the show; an interstitial is shown by a(Activity) in a dialog, and its dismissal is
// told to the listener.
package b.a.c.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstandin.PlaceholderAd;

public class e0 {
    private static final int TYPE = 1;

    private final View view;
    private final boolean interstitial;
    private b_2 listener;
    private Dialog dialog;
    private boolean destroyed;

    e0(Context context, String codeId, boolean interstitial) {
        this.interstitial = interstitial;
        this.view = PlaceholderAd.view(context, (interstitial ? "Pangle interstitial " : "Pangle express ") + codeId, Color.rgb(230, 100, 20));
        PlaceholderAd.click(view, v -> {
            if (listener != null) {
                listener.onAdClicked(v, TYPE);
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * The dislike callback is ignored here, so no dislike dialog ever opens, unlike the library's
     * express ad.
     */
    public void a(Activity activity, m.a_2 dislike) {
    }

    /** Prepares an interstitial before its render; the placeholder needs nothing. */
    public void a() {
    }

    public void render() {
        PlaceholderAd.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            if (!interstitial) {
                listener.onAdShow(view, TYPE);
            }
        });
    }

    /** Shows the interstitial. */
    public void a(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof a_2) {
                ((a_2) listener).onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(view, TYPE);
    }

    /**
     * Here destroy only sets a flag that mutes a pending render answer; the library's destroy
     * releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface b_2 {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface a_2 extends b_2 {
        void onAdDismiss();
    }
}
