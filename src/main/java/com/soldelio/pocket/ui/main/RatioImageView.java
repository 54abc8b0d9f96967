/*
 * An ImageView that, once given a positive width-to-height ratio, sizes its height from the
 * measured width; until then it measures like a plain ImageView.
 */
package com.soldelio.pocket.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    /**
     * Both ratio fields start at 0, which keeps the ratio path off until resetRatio sets them.
     */
    private int ratioWidth;
    private int ratioHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void resetRatio() {
        // A 50:50 ratio gives 1, which makes the view square.
        ratioWidth = 50;
        this.ratioHeight = 50;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            float ratio = (float) ratioWidth / (float) ratioHeight;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Height is width divided by ratio, so width 300 with ratio 1 gives 300. The spec
            // modes are ignored, and a zero width keeps the height taken from the spec.
            height = width > 0 ? (int) ((float) width / ratio) : height;
            setMeasuredDimension(width, height);


        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
