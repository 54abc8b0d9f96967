/*
 * Static setters for alpha, pivot and scale that go through CompatTransformAnimation when
 * useCompat is true (SDK below 11) and call the View's own setters otherwise.
 */
package com.view.compat;

import android.view.View;
import com.view.compat.animation.CompatTransformAnimation;

public final class ViewTransformCompat {
	public static void applyAlpha(View view, float value) {
		if(CompatTransformAnimation.useCompat) {
			// forView returns the cached animation for this view or attaches a new one, so
			// repeated calls adjust the same stored state.
			CompatTransformAnimation.forView(view).setAlpha(value);
		} else {
			view.setAlpha(value);
		}
	}

	public static void applyPivotX(View view, float value) {
		if(CompatTransformAnimation.useCompat) {
			CompatTransformAnimation.forView(view).setPivotX(value);
		} else {
			view.setPivotX(value);
		}
	}

	public static void applyPivotY(View view, float value) {
		if(CompatTransformAnimation.useCompat) {
			CompatTransformAnimation.forView(view).setPivotY(value);
		} else {
			view.setPivotY(value);
		}
	}

	public static void applyScaleX(View view, float value) {
		if(CompatTransformAnimation.useCompat) {
			CompatTransformAnimation.forView(view).setScaleX(value);
		} else {
			view.setScaleX(value);
		}
	}

	public static void applyScaleY(View view, float value) {
		if(CompatTransformAnimation.useCompat) {
			CompatTransformAnimation.forView(view).setScaleY(value);
		} else {
			view.setScaleY(value);
		}
	}
}
