/*
 * Marks a view that follows a ViewPager by taking its page-change callbacks; it adds no methods of
 * its own.
 */
package com.soldelio.pocket.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
