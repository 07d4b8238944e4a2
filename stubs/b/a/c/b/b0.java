// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): an ad image. The placeholder ads have no image files, so their images are not valid.
package b.a.c.b;

public class b0 {
    private final String url;

    public b0(String url) {
        this.url = url;
    }

    /** The image's url. */
    public String a() {
        return url;
    }

    /** Whether the image can be shown. */
    public boolean b() {
        return url != null && !url.isEmpty();
    }
}
