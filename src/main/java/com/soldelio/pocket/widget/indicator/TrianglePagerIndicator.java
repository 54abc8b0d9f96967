/*
 * A LinearLayout that takes the same calls as the other indicators, but its listener setter, page
 * callbacks and setCurrentItem all have empty bodies. What it shows is what LinearLayout draws for
 * its children.
 */
package com.soldelio.pocket.widget.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TrianglePagerIndicator extends LinearLayout implements PageIndicator {
    private Paint paint = new Paint();
    private Path path = new Path();

    public TrianglePagerIndicator(Context context) {
        super(context);
    }

    public TrianglePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    public void setCurrentItem(int position) {

    }
}
