// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a feed ad in video mode (5) whose video is a placeholder view. Registering its views answers
// the show; a click on a registered view answers the click.
package b.a.c.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;

import java.util.Collections;
import java.util.List;

public class x implements d0 {
    private static final int VIDEO_MODE = 5;
    private static final int COLOR = Color.rgb(230, 100, 20);

    private final String codeId;
    private final View adView;

    x(Context context, String codeId) {
        this.codeId = codeId;
        this.adView = PlaceholderAd.view(context, "Pangle feed " + codeId, COLOR);
    }

    /** The image mode. */
    public int j() {
        return VIDEO_MODE;
    }

    public View getAdView() {
        return adView;
    }

    @Override
    public String getTitle() {
        return "Pangle ad " + codeId;
    }

    public String getDescription() {
        return "placeholder for " + codeId;
    }

    public b0 getIcon() {
        return new b0("");
    }

    /** The images. */
    public List<b0> b() {
        return Collections.singletonList(new b0(""));
    }

    /** The ad logo. */
    public Bitmap g() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(COLOR);
        return logo;
    }

    /** Registers the views that take clicks, then shows the ad. */
    public void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, final d0.a_2 listener) {
        for (View view : creativeViews) {
            PlaceholderAd.click(view, v -> listener.onAdCreativeClick(v, this));
        }
        for (View view : clickViews) {
            PlaceholderAd.click(view, v -> listener.onAdClicked(v, this));
        }
        // The show is answered on registration here, without waiting for the ad to be seen on
        // screen.
        PlaceholderAd.post(() -> listener.onAdShow(this));
    }
}
