// Stand-in for CommonTitleBar's utils.KeyboardConflictCompat: in a window drawn under a
// translucent status bar, adjustResize does not shrink the content for the soft keyboard, so this
// resizes the content view to the visible frame whenever the keyboard shows or hides.
package com.wuhenzhizao.titlebar.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardConflictCompat {

    private final View content;
    private int usableHeightBefore;

    public KeyboardConflictCompat(Window window) {
        ViewGroup contentFrame = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        content = contentFrame == null ? null : contentFrame.getChildAt(0);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleFrame();
            }
        });
    }

    private void resizeToVisibleFrame() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightBefore) {
            return;
        }
        usableHeightBefore = usableHeight;
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (fullHeight - usableHeight > fullHeight / 4) {
            params.height = usableHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
    }
}
