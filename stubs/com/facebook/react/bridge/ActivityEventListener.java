// React Native stand-in: a module that wants the results of the activities it started.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Only onActivityResult here; the library's ActivityEventListener also declares
 * onNewIntent(Intent).
 */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
