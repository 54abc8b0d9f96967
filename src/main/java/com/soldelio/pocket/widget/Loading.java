/*
 * A progress bar set to indeterminate at inflation. start shows it, and stop sets it GONE so it
 * takes no layout space while hidden.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning progress shown while a list loads.
 */
public class Loading extends ProgressBar {

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.GONE);
    }
}
