// Shared by the two ad-platform stand-ins (GDT, and the obfuscated b.a.c.b SDK): ad services are
// not rebuilt here, so every ad they deliver is this plain placeholder view, answered on the main
// looper.
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class PlaceholderAd {
    private PlaceholderAd() {
    }

    /** A solid block with a readable label; the platform's colour tells the two apart. */
    public static TextView view(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
    }

    public static boolean isEmpty(String placementId) {
        return placementId == null || placementId.isEmpty();
    }

    public static void click(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
