// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a self-rendered ad.
package b.a.c.b;

import android.view.View;

public interface d0 {
    String getTitle();

    interface a_2 {
        void onAdClicked(View view, d0 ad);

        void onAdCreativeClick(View view, d0 ad);

        void onAdShow(d0 ad);
    }
}
