/*
 * Shows messages through one shared Toast created lazily from the application context and reused,
 * so new text replaces the current message; if no Toast exists and the context is null, the
 * message is logged instead.
 */
package com.renlefen.adsdk.toutiao.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    /**
     * Double-checked creation inside the class lock builds at most one Toast; a null context
     * returns whatever already exists, possibly null.
     */
    private static Toast getToast(Context context) {
        if (context == null) {
            return toast;
        }
        if (toast == null) {
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
            }
        }
        return toast;
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast current = getToast(context);
        if (current != null) {
            current.setDuration(duration);
            // String.valueOf turns a null message into the text "null".
            current.setText(String.valueOf(msg));
            current.show();
            return;
        }
        Log.i("TToast", "toast msg: " + msg);
    }
}
