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
public class AdContainerViewTwo extends FrameSyncLayout {
  public AdContainerViewTwo(@NonNull Context context) {
    super(context);
  }
}
