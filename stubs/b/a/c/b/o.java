// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): makes the one ad manager.
package b.a.c.b;

import android.content.Context;

public class o {
    private static n manager;

    public static synchronized n a(Context context, boolean supportMultiProcess) {
        if (manager == null) {
            // supportMultiProcess is ignored here.
            manager = new n(context.getApplicationContext());
        }
        return manager;
    }

    public static n a(Context context) {
        return a(context, false);
    }
}
