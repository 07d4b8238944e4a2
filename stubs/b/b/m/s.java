// React Native stand-in: ReactNativeHost. It collects the packages of g() and creates their view
// managers and native modules once; JS (the launcher or a test) creates views by manager name and
// sets their props, which reach the managers' @ReactProp setters.
package b.b.m;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class s {
    private final Application application;
    private ReactApplicationContext reactContext;
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private w rootView;

    protected s(Application application) {
        this.application = application;
    }

    /** The JS main module name. */
    protected abstract String e();

    /** Whether developer support is on. */
    public abstract boolean k();

    protected abstract List<t> g();

    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (t reactPackage : g()) {
                for (ViewManager manager : reactPackage.a(reactContext)) {
                    viewManagers.put(manager.getName(), manager);
                }
                nativeModules.addAll(reactPackage.b(reactContext));
            }
        }
        return reactContext;
    }

    void attachRootView(w rootView) {
        getReactContext();
        this.rootView = rootView;
    }

    public Map<String, ViewManager> getViewManagers() {
        getReactContext();
        return viewManagers;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        getReactContext();
        for (NativeModule module : nativeModules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /** Creates a view of the named manager in the root view, then sets its props in order. */
    @SuppressWarnings("unchecked")
    public View createView(String managerName, Map<String, ?> props) {
        ViewManager manager = getViewManagers().get(managerName);
        if (manager == null) {
            throw new IllegalArgumentException("no view manager named " + managerName);
        }
        Context base = reactContext.getCurrentActivity() != null ? reactContext.getCurrentActivity() : application;
        View view = manager.createView(new ThemedReactContext(reactContext, base));
        if (rootView != null) {
            rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (Map.Entry<String, ?> prop : props.entrySet()) {
            manager.updateProperty(view, prop.getKey(), prop.getValue());
        }
        return view;
    }
}
