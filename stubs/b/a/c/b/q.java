// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the SDK's entry: init and the ad manager.
package b.a.c.b;

import android.content.Context;

public class q {
    private static n manager;

    /** Initialises the SDK with its config. */
    public static synchronized void b(Context context, k config) {
        manager = o.a(context, config.r());
        // Here init applies only the config's app id.
        manager.b(config.b());
    }

    /** The ad manager; null before init. */
    public static synchronized n a() {
        return manager;
    }
}
