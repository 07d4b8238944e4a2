// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): a static switch that the config sets.
package b.a.c.b.m0;

public class t {
    public static boolean a;
}
