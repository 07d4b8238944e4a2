// React Native stand-in: the gesture handler's root view, a plain React root view here.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import b.b.m.w;

/**
 * Adds nothing to its superclass; the library's view routes touches to gesture handlers.
 */
public class RNGestureHandlerEnabledRootView extends w {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
