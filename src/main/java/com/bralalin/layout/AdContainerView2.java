/*
 * Declares only a constructor that hands the context to FrameSyncLayout, which supplies all layout
 * behaviour.
 */
package com.bralalin.layout;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An ad container that the view managers create: a FrameSyncLayout under its own name.
 */
public class AdContainerView2 extends FrameSyncLayout {
  public AdContainerView2(@NonNull Context context) {
    super(context);
  }
}
