/*
 * A FrameLayout subclass with no behavior of its own; its three constructors pass straight to
 * FrameLayout, so it can be inflated from XML or created in code.
 */
package com.soldelio.pocket.ui.recycler.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

	public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TipsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TipsContainer(Context context) {
		super(context);
	}
}
