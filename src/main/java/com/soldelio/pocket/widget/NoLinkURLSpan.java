/*
 * URL span with no URL that draws its text in plain black without an underline and ignores clicks,
 * so the spanned text looks and behaves like ordinary text.
 */
package com.soldelio.pocket.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class NoLinkURLSpan extends URLSpan {
    protected NoLinkURLSpan() {
        super((String) null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);
    }

    /**
     * Left empty so a click does nothing, instead of URLSpan's default of opening its URL.
     */
    @Override
    public void onClick(View widget) {
    }
}
