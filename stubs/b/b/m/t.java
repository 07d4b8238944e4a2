// React Native stand-in (the bridge's native libraries do not load on the JVM): ReactPackage.
package b.b.m;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface t {
    /** The package's view managers. */
    List<ViewManager> a(ReactApplicationContext reactContext);

    /** The package's native modules. */
    List<NativeModule> b(ReactApplicationContext reactContext);
}
