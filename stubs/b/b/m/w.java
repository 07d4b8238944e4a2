// React Native stand-in: ReactRootView. The views that JS creates are added to it.
package b.b.m;

import android.content.Context;
import android.widget.FrameLayout;

public class w extends FrameLayout {
    public w(Context context) {
        super(context);
    }

    public void startReactApplication(s host, String moduleName) {
        host.attachRootView(this);
    }
}
