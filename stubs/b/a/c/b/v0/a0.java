// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): turns on debug logging.
package b.a.c.b.v0;

public class a0 {
    public static void b() {
    }
}
