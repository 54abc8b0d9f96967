/*
 * Measures a scrolling content view inside a CoordinatorLayout so that it fills only the height
 * left below its AppBarLayout dependency. If the child does not ask for MATCH_PARENT height, or no
 * laid-out AppBarLayout is among its dependencies, it returns false and the parent falls back to
 * its default measurement.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The behavior for a view that is being placed within the content
 * area of a {@link AppBarLayout}.
 */

public class PatchedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public PatchedScrollingViewBehavior() {
        super();
    }

    public PatchedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT children are measured here; wrap_content or fixed heights keep the
        // default measurement.
        if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            return false;
        }

        // Find the first AppBarLayout
        final List<View> dependencies = parent.getDependencies(child);
        AppBarLayout appBarLayout = null;
        // The first AppBarLayout in dependency order wins, even if several are present.
        for (View dependency : dependencies) {
            if (dependency instanceof AppBarLayout) {
                appBarLayout = (AppBarLayout) dependency;
                break;
            }
        }

        // The app bar must already be laid out so that its measured height is usable; otherwise
        // nothing is measured here.
        if (appBarLayout != null && ViewCompat.isLaidOut(appBarLayout)) {
            if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                // Copies the app bar's fitsSystemWindows flag onto the child; it only sets the
                // flag and never clears it.
                ViewCompat.setFitsSystemWindows(child, true);
            }

            // Measure the child with the height left below the AppBarLayout
            final int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) -
                    appBarLayout.getMeasuredHeight();

            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY),
                    heightUsed);
            // Returning true tells CoordinatorLayout that this child has already been measured.
            return true;
        }
        return false;
    }
}
