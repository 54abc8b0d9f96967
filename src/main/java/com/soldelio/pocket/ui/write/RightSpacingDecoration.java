/*
 * Adds a fixed gap to the right of every RecyclerView item and leaves the other three sides
 * untouched.
 */
package com.soldelio.pocket.ui.write;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@Deprecated
final class RightSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    RightSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This applies to every item, including the last, so a spacing of 8 also leaves 8 pixels
        // after the final item.
        outRect.right = spacing;
    }
}
