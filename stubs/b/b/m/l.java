// React Native stand-in: ReactActivity. It shows the delegate's root view, is the current activity
// from its resume on, and passes activity results on to the modules that listen for them.
package b.b.m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class l extends Activity {

    protected m c() {
        return new m(this, d());
    }

    protected String d() {
        return null;
    }

    private s host() {
        return ((o) getApplication()).a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh delegate is made on each create here; ReactActivity builds one in its
        // constructor and keeps it.
        c().onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        host().getReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        host().getReactContext().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (host().getReactContext().getCurrentActivity() == this) {
            host().getReactContext().setCurrentActivity(null);
        }
    }
}
