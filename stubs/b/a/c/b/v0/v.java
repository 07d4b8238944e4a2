// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a warm-up step after the config is applied; there is nothing to warm up here.
package b.a.c.b.v0;

public class v {
    public static void a() {
    }
}
