// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the ad manager. It takes the settings it is given and makes the ad loaders; the placeholder ads need none of them.
package b.a.c.b;

import android.content.Context;

public class n {
    n(Context context) {
    }

    /** The ad loader. */
    public p b(Context context) {
        return new p(context);
    }

    /** Asks for the permissions the SDK wants; the stand-in needs none. */
    public void a(Context context) {
    }

    /** Opens debug mode. */
    public void a() {
    }

    /**
     * Every setter here ignores its argument; the library's manager keeps these settings.
     */
    public void b(String appId) {
    }

    public void setName(String name) {
    }

    public void b(boolean paid) {
    }

    public void b(int titleBarTheme) {
    }

    public void a(String keywordsOrData) {
    }

    public void c(boolean allow) {
    }

    public void a(int... directDownloadNetworkType) {
    }

    public void d(boolean asyncInit) {
    }

    public void a(boolean useTextureView) {
    }

    public void a(String[] needClearTaskReset) {
    }

    public void a(Object extension) {
    }
}
