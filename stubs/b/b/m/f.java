// React Native stand-in: PackageList, the autolinked packages. No native packages are linked
// here, so the list starts empty; it is mutable, as the app extends it.
package b.b.m;

import java.util.ArrayList;
import java.util.List;

public class f {
    public f(s host) {
    }

    public List<t> a() {
        // Empty; React Native adds MainReactPackage.
        return new ArrayList<>();
    }
}
