// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): takes the app's custom privacy controller.
package b.a.c.b.r0;

public class d_2 {
    public static void a(Object customController) {
    }
}
