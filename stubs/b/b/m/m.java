// React Native stand-in: ReactActivityDelegate. It builds the root view and starts the app in it.
package b.b.m;

import android.app.Activity;

public class m {
    private final Activity activity;
    private final String mainComponentName;

    public m(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected w a() {
        return new w(activity);
    }

    void onCreate() {
        w rootView = a();
        // Starts even for a null name, unlike ReactActivityDelegate.
        rootView.startReactApplication(((o) activity.getApplication()).a(), mainComponentName);
        activity.setContentView(rootView);
    }
}
