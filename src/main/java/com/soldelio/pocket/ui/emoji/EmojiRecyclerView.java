/*
 * FaceRecyclerView that, on each touch event, finds its nearest ViewPager ancestor and asks it not
 * to intercept before dispatching the event as usual.
 */
package com.soldelio.pocket.ui.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.soldelio.pocket.ui.face.FaceRecyclerView;

final class EmojiRecyclerView extends FaceRecyclerView {

  EmojiRecyclerView(
      Context context,
      FaceSelectListener listener
  ) {
    super(context, listener);
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    // Keep the enclosing ViewPager from taking over the touch gesture
    ViewParent parent = this;
    // The walk skips non-pager parents and stops at the first ViewPager found above this view.
    do {
      parent = parent.getParent();
    } while (!(parent instanceof ViewPager));

    parent.requestDisallowInterceptTouchEvent(true);
    // The request is made before dispatch, so the pager already holds back for this same event.
    return super.dispatchTouchEvent(ev);
  }
}
