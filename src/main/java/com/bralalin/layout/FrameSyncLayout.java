package com.bralalin.layout;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class FrameSyncLayout extends FrameLayout {
  /** Set while the layout is off its window: the frame loop then ends. */
  private boolean detached = false;
  private boolean looping = false;

  public FrameSyncLayout(@NonNull Context context) {
    super(context);
    startLayoutLoop();
  }

  /**
   * Every child is forced to exactly this layout's measured size at (0,0), ignoring its own layout
   * params or gravity. A 1080x200 parent makes each child 1080x200.
   */
  void layoutChildren() {
    for (int i= 0; i< getChildCount(); i++){
      View child = getChildAt(i);
      child.measure(
              View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
              View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY)
      );
      child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
  }

  // Re-measures and lays out the children on every frame, then re-posts itself.
  void startLayoutLoop() {
    // The callback posts itself again on every frame until the layout is detached from its
    // window; attaching it again starts the loop anew.
    looping = true;
    Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        if (detached) {
          looping = false;
          return;
        }
        layoutChildren();
        // Global-layout listeners are fired after each manual pass so observers see the new child
        // bounds.
        getViewTreeObserver().dispatchOnGlobalLayout();
        Choreographer.getInstance().postFrameCallback(this);
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
    if (!looping) {
      startLayoutLoop();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }
}
