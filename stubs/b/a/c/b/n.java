// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the ad manager. It keeps the settings it is given and makes the ad loaders.
package b.a.c.b;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n {
    private final Context context;
    private final Map<String, Object> settings = new HashMap<>();

    n(Context context) {
        this.context = context;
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
        settings.put("debug", true);
    }

    public void b(String appId) {
        settings.put("appId", appId);
    }

    public void setName(String name) {
        settings.put("name", name);
    }

    public void b(boolean paid) {
        settings.put("paid", paid);
    }

    public void b(int titleBarTheme) {
        settings.put("titleBarTheme", titleBarTheme);
    }

    public void a(String keywordsOrData) {
        settings.put("data", keywordsOrData);
    }

    public void c(boolean allow) {
        settings.put("allow", allow);
    }

    public void a(int... directDownloadNetworkType) {
        settings.put("directDownloadNetworkType", directDownloadNetworkType);
    }

    public void d(boolean asyncInit) {
        settings.put("asyncInit", asyncInit);
    }

    public void a(boolean useTextureView) {
        settings.put("useTextureView", useTextureView);
    }

    public void a(String[] needClearTaskReset) {
        settings.put("needClearTaskReset", needClearTaskReset);
    }

    public void a(Object extension) {
        settings.put("extension", extension);
    }

    public String getAppId() {
        return (String) settings.get("appId");
    }
}
