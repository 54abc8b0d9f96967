package com.soldelio.pocket.ui.widget;

import android.text.style.URLSpan;
import android.view.View;

/**
 * {@link URLSpan} that uses the {@link View.OnClickListener} provided.
 */
class ClickableUrlSpan extends URLSpan {
    View.OnClickListener listener;

    /**
     * Clicks go to listener instead of opening a URL. Listener must be set before any click.
     */
    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    /**
     * The URL is null; the span is used for its click only.
     */
    protected ClickableUrlSpan() {
        super((String) null);
    }
}
