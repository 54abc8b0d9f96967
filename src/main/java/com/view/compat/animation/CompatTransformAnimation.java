/*
 * Emulates view alpha, pivot and scale by attaching a zero-duration Animation whose
 * applyTransformation supplies the stored alpha and a matrix built from the stored fields. forView
 * keeps one instance per view. Each bounds-changing setter records the old bounds, updates the
 * field and invalidates the parent over the union of the old and new bounds.
 */
package com.view.compat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class CompatTransformAnimation extends Animation {
	/**
	 * Build.VERSION.SDK is a string, parsed once when the class loads.
	 */
	public static final boolean useCompat = Integer.valueOf(Build.VERSION.SDK) < 11;

	private static final WeakHashMap<View, CompatTransformAnimation> animators = new WeakHashMap<View, CompatTransformAnimation>();

	public static CompatTransformAnimation forView(View view) {
		CompatTransformAnimation animation = animators.get(view);
		// A new instance is made when none is cached or when the view now holds a different
		// animation, since the stored values take effect only through the attached one.
		if(animation == null || animation != view.getAnimation()) {
			animation = new CompatTransformAnimation(view);
			animators.put(view, animation);
		}
		return animation;
	}

	private final Camera camera = new Camera();
	private final WeakReference<View> view;

	private float alpha = 1.0f;

	private float rotationX;
	private float rotationY;
	private float rotationZ;

	private float translationX;
	private float translationY;

	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	private float pivotX;
	private float pivotY;
	private boolean pivotSet;

	private final RectF bounds = new RectF();
	private final RectF tempBounds = new RectF();
	private final Matrix matrix = new Matrix();

	private CompatTransformAnimation(View v) {
		setDuration(0);
		// Fill-after keeps the zero-length animation's transformation applied after it ends.
		setFillAfter(true);
		v.setAnimation(this);

		// Held weakly so the WeakHashMap value does not keep its own key alive.
		view = new WeakReference<View>(v);
	}

	public final void setAlpha(float a) {
		// Alpha does not move the bounds, so only the view itself is redrawn.
		if(alpha != a) {
			alpha = a;
			View v = view.get();
			if(v != null) {
				v.invalidate();
			}
		}
	}

	public final void setPivotX(float p) {
		// Once either pivot is set, both stored pivots are used: setting only pivotX to 10 on a
		// 100-by-50 view leaves pivotY at 0 instead of 25.
		if(!pivotSet || pivotX != p) {
			refreshOldBounds();
			pivotSet = true;
			pivotX = p;
			invalidateParent();
		}
	}

	public final void setPivotY(float p) {
		if(!pivotSet || pivotY != p) {
			refreshOldBounds();
			pivotSet = true;
			pivotY = p;
			invalidateParent();
		}
	}

	public final void setScaleX(float s) {
		if(scaleX != s) {
			refreshOldBounds();
			scaleX = s;
			invalidateParent();
		}
	}

	public final void setScaleY(float s) {
		if(scaleY != s) {
			refreshOldBounds();
			scaleY = s;
			invalidateParent();
		}
	}

	private void refreshOldBounds() {
		View v = view.get();
		if(v != null) {
			computeBounds(bounds, v);
		}
	}

	private void invalidateParent() {
		View v = view.get();
		if(v != null && v.getParent() != null) {
			RectF nb = tempBounds;

			computeBounds(nb, v);
			nb.union(bounds);

			((View)v.getParent()).invalidate(
				(int)Math.floor(nb.left),
				(int)Math.floor(nb.top),
				(int)Math.ceil(nb.right),
				(int)Math.ceil(nb.bottom)
			);
		}
	}

	private void computeBounds(RectF rect, View v) {
		rect.set(0, 0, v.getWidth(), v.getHeight());

		Matrix matrix = this.matrix;
		matrix.reset();

		computeMatrix(matrix, v);

		matrix.mapRect(rect);

		rect.offset(v.getLeft(), v.getTop());

		// A negative scale can flip the mapped edges; swapping restores left ≤ right and top ≤
		// bottom.
		if(rect.right < rect.left) {
			float rt = rect.right;
			rect.right = rect.left;
			rect.left = rt;
		}

		if(rect.bottom < rect.top) {
			float rt = rect.top;
			rect.top = rect.bottom;
			rect.bottom = rt;
		}
	}

	private void computeMatrix(Matrix matrix, View v) {
		float w = v.getWidth();
		float h = v.getHeight();

		float px = pivotSet ? pivotX : (w / 2.0f);
		float py = pivotSet ? pivotY : (h / 2.0f);

		float rx = rotationX;
		float ry = rotationY;
		float rz = rotationZ;

		if(rx != 0 || ry != 0 || rz != 0) {
			Camera camera = this.camera;

			camera.save();

			camera.rotateX(rx);
			camera.rotateY(ry);
			camera.rotateZ(-rz);

			camera.getMatrix(matrix);
			camera.restore();

			matrix.preTranslate(-px, -py);
			matrix.postTranslate(px, py);
		}

		float sx = scaleX;
		float sy = scaleY;

		if(sx != 1 || sy != 1) {
			matrix.postScale(sx, sy);
			// postScale scales about the origin, and this shift of −px·(sx − 1) puts the pivot
			// back: with w = 100, px = 50 and sx = 2 the pivot maps to 100 − 50 = 50.
			matrix.postTranslate(-(px / w) * ((sx * w) - w), -(py / h) * ((sy * h) - h));
		}

		matrix.postTranslate(translationX, translationY);
	}

	@Override protected final void applyTransformation(float time, Transformation t) {
		View v = view.get();
		if(v != null) {
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), v);
		}
	}

}
