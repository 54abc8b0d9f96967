/*
 * A RelativeLayout that acts as one Checkable and passes its checked state down to every Checkable
 * view beneath it. After XML inflation, onFinishInflate walks the child tree once, depth-first,
 * and stores each Checkable it finds. setChecked and toggle then act on that stored list. Views
 * added later are not in it.
 */
package com.soldelio.pocket.ui.fileselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 有Checkable的容器，<P>
 * 容器作为checkable，其内部的checkable可以点击选择
 * <p>
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private boolean checked;
    /**
     * Filled only by onFinishInflate; the capacity of 5 is just a sizing hint.
     */
    private List<Checkable> checkables;

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableRelativeLayout(Context context, int defaultDisplay) {
        super(context);
        init();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Every collected child gets the same value, so all end up matching the container whatever
        // their earlier state.
        for(Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        for(Checkable checkable : checkables) {
            // Each child flips on its own, so a child that differed from the container before the
            // toggle still differs after it.
            checkable.toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once, when inflation of this layout finishes, so this is where the list of
        // Checkables gets built.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View childAt = getChildAt(i);
            collectCheckables(childAt);
        }
    }

    private void init() {
        //init checked
        this.checked = false;
        this.checkables = new ArrayList<>(5);
    }

    private void collectCheckables(View childAt) {
        if (childAt instanceof Checkable) {
            checkables.add((Checkable) childAt);
        }

        // A view that is both Checkable and a ViewGroup is added and also searched, so Checkables
        // nested inside it are collected too.
        if (childAt instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) childAt;
            for(int i = 0, count = group.getChildCount(); i < count; i++) {
                View view = group.getChildAt(i);
                collectCheckables(view);
            }
        }
    }
}
