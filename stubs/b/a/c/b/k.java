// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the SDK's config, built by b_2.
package b.a.c.b;

public class k {
    private final String appId;
    private final String appName;
    private final boolean useTextureView;
    private final int titleBarTheme;
    private final boolean allowShowNotify;
    private final boolean allowShowPageWhenScreenLock;
    private final boolean debug;
    private final int[] directDownloadNetworkType;
    private final boolean supportMultiProcess;

    private k(b_2 builder) {
        appId = builder.appId;
        appName = builder.appName;
        useTextureView = builder.useTextureView;
        titleBarTheme = builder.titleBarTheme;
        allowShowNotify = builder.allowShowNotify;
        allowShowPageWhenScreenLock = builder.allowShowPageWhenScreenLock;
        debug = builder.debug;
        directDownloadNetworkType = builder.directDownloadNetworkType;
        supportMultiProcess = builder.supportMultiProcess;
    }

    /** The keywords (none). */
    public String a() {
        // These fixed getters have no builder setter in this stub, so they always read as unset;
        // the library's config builder can set keywords, data, paid, async init and the rest.
        return null;
    }

    public String b() {
        return appId;
    }

    public String c() {
        return appName;
    }

    public boolean d() {
        return allowShowNotify;
    }

    public boolean e() {
        return useTextureView;
    }

    public int f() {
        return titleBarTheme;
    }

    /** The custom privacy controller (none). */
    public Object g() {
        return null;
    }

    /** The extra data (none). */
    public String h() {
        return null;
    }

    /** The http stack (the SDK's own). */
    public Object i() {
        return null;
    }

    /** The tasks to clear on reset (none). */
    public String[] j() {
        return new String[0];
    }

    /** The download event logger (none). */
    public Object k() {
        return null;
    }

    public boolean l() {
        return allowShowPageWhenScreenLock;
    }

    public int[] m() {
        return directDownloadNetworkType;
    }

    /** Whether init is asynchronous (it is not). */
    public boolean n() {
        return false;
    }

    public boolean o() {
        return useTextureView;
    }

    public boolean p() {
        return debug;
    }

    /** Whether the app is paid (it is not). */
    public boolean q() {
        return false;
    }

    public boolean r() {
        return supportMultiProcess;
    }

    /** Whether to use the media-store (it does not). */
    public boolean s() {
        return false;
    }

    public static class b_2 {
        private String appId;
        private String appName;
        private boolean useTextureView;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private boolean debug;
        private int[] directDownloadNetworkType = new int[0];
        private boolean supportMultiProcess;

        public b_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public b_2 e(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public b_2 b(String appName) {
            this.appName = appName;
            return this;
        }

        public b_2 a(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public b_2 a(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public b_2 b(boolean allowShowPageWhenScreenLock) {
            this.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        public b_2 c(boolean debug) {
            this.debug = debug;
            return this;
        }

        public b_2 a(int... directDownloadNetworkType) {
            this.directDownloadNetworkType = directDownloadNetworkType;
            return this;
        }

        public b_2 d(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public k a() {
            return new k(this);
        }
    }
}
