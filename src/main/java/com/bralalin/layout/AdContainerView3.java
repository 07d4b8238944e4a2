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
public class AdContainerView3 extends FrameSyncLayout {
  public AdContainerView3(@NonNull Context context) {
    super(context);
  }
}
