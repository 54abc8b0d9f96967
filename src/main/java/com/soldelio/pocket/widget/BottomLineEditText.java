/*
 * An EditText with a transparent background that draws its own underline and can also draw how
 * many characters are still allowed at its right edge. The colour, stroke width, maximum length
 * and count visibility are read from styled attributes by index. setMaxCount stores the limit and
 * also installs a matching length filter, so the drawn count and the input limit stay in step.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.media.DimenUtils;

public class BottomLineEditText extends AppCompatEditText implements TextWatcher {

    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();
    private boolean showCount;
    private int maxCount;

    public BottomLineEditText(Context context) {
        this(context,null);
    }

    public BottomLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomLineEditText);
        // Removes the default background, so the line drawn in onDraw is the only thing marking
        // the field.
        setBackgroundColor(Color.TRANSPARENT);

        // Attribute index 1 is the colour used for both the line and the count text. Index 2 is
        // the stroke width, which defaults to 2 px.
        int color = a.getColor(1, 0xff24cf5f);
        float lineStrokeWidth = a.getDimension(2, 2);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(lineStrokeWidth);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DimenUtils.dpToPx(context, 12));
        textPaint.setColor(color);

        // Index 3 is the maximum length, default 16, and index 0 turns the count on or off,
        // default on. The TypedArray is recycled only after every read.
        setMaxCount(a.getInt(3, 16));
        showCount = a.getBoolean(0, true);
        a.recycle();
        addTextChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int paddingRight = getPaddingRight();
        int length = getText().toString().length();
        // The line runs across the full width on the last pixel row, height - 1.
        canvas.drawLine(0, height - 1, width, height - 1, linePaint);
        if (showCount) {
            // Draws the remaining count, for example 16 - 5 = 11 for five characters. With the
            // default left alignment the text starts at the right padding edge, 30 px above the
            // bottom.
            canvas.drawText(String.valueOf(maxCount - length), width - paddingRight, height - 30, textPaint);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Replaces all existing input filters with a single LengthFilter, so entered text beyond
     * maxCount is cut off.
     */
    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    public void setShowCount(boolean showCount){
        this.showCount = showCount;
    }
}
