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
public class AdNative10ViewGroup extends FrameSyncLayout {
  public AdNative10ViewGroup(@NonNull Context context) {
    super(context);
  }
}
