/*
 * A TextView that shrinks its font until the whole text fits in the width left after padding. The
 * padding setters and onSizeChanged keep that width current, and every size or text change re-runs
 * the shrink from the size captured at construction. Text can therefore grow back after it gets
 * shorter, and shrinking stops once the size reaches minTextSize.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.soldelio.pocket.R;

public class AdjustTextView
        extends AppCompatTextView {

    private int availableWidth;
    /**
     * The starting point for every shrink; it is read once at construction, so text size changes
     * made later from outside do not change it.
     */
    private float originalTextSize;
    /**
     * In pixels; replaced by index 0 of the AdjustTextView styleable when attributes are given.
     */
    private int minTextSize = 1;


    public AdjustTextView(Context context) {
        this(context, null);
    }


    public AdjustTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AdjustTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Context c = getContext();
        // The view has not been laid out yet, so getWidth is normally 0 here, and shrinking waits
        // for onSizeChanged to supply a real width.
        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        originalTextSize = getTextSize();
        if (null != attrs) {
            final TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.AdjustTextView, defStyle, 0);
            minTextSize = ta.getDimensionPixelSize(0, minTextSize);
            ta.recycle();
        }
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    }


    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    }


    private void shrinkTextToFit(CharSequence text) {
        String content = text.toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Skips measuring before layout, or when padding uses up the whole width.
        if (availableWidth <= 0)
            return;

        TextPaint textPaint = new TextPaint(getPaint());
        textPaint.setTextSize(originalTextSize);

        float fontSize = originalTextSize;
        float textWidth = textPaint.measureText(content);
        // Steps down one pixel at a time: starting at 40px, text that first fits at 36px is
        // measured at 40, 39, 38, 37 and 36. The loop also stops once fontSize reaches
        // minTextSize, even if the text still overflows.
        while (fontSize > minTextSize && textWidth > availableWidth) {
            fontSize -= 1f;
            textPaint.setTextSize(fontSize);
            textWidth = textPaint.measureText(content);
        }

        // Applied in pixels to match the units of getTextSize and measureText.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        availableWidth = w - getPaddingLeft() - getPaddingRight();
        shrinkTextToFit(getText());
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        shrinkTextToFit(text);
    }
}
