/*
 * Paints border bands along the edges of a shape, with each side's thickness taken from insets.
 * With no dash effect it fills solid rectangles. With a dash effect it strokes dashed lines down
 * the middle of each band instead. Insets with every side zero make draw paint nothing.
 */
package com.soldelio.pocket.widget.progress.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public final class DashedBorderShape extends Shape {
  private RectF insets = null;
  private DashPathEffect dashEffect = null;
  private Path path = null;

  public DashedBorderShape(RectF insets) {
    this(insets, (DashPathEffect) null);
  }

  private DashedBorderShape(RectF insets, DashPathEffect dashEffect) {
    this.dashEffect = dashEffect;
    if (null != dashEffect) {
      this.path = new Path();
    }
    // Insets with every side zero leave the field null, which draw treats as nothing to paint.
    if (insets.left != 0.f || insets.top != 0.f || insets.right != 0.f || insets.bottom != 0.f) {
      this.insets = insets;
    }
  }

  @Override
  public final void draw(final Canvas canvas, final Paint paint) {
    if (null == insets) {
      return;
    }

    final float w = getWidth();
    final float h = getHeight();
    if (null == dashEffect) {
      // Example: width 100, height 50, left 2 and bottom 3 fill x 0..2 over the full height and y
      // 47..50 over the full width; the bands overlap at the corners.
      if (insets.left > 0) {
        canvas.drawRect(0.f, 0.f, insets.left, h, paint);
      }

      if (insets.top > 0) {
        canvas.drawRect(0.f, 0.f, w, insets.top, paint);
      }

      if (insets.right > 0) {
        canvas.drawRect(w - insets.right, 0.f, w, h, paint);
      }

      if (insets.bottom > 0) {
        canvas.drawRect(0.f, h - insets.bottom, w, h, paint);
      }
    } else {
      // Style and effect are set only when the paint lacks this effect; the caller's paint is
      // changed, including the stroke width set for each side below.
      if (paint.getPathEffect() != dashEffect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
      }


      if (insets.left > 0) {
        paint.setStrokeWidth(insets.left);
        // The line runs down the middle of the band, so a stroke as wide as the inset covers
        // exactly that band.
        setLinePath(insets.left / 2.f, 0.f, insets.left / 2.f, h);
        canvas.drawPath(path, paint);
      }

      if (insets.top > 0) {
        paint.setStrokeWidth(insets.top);
        setLinePath(0.f, insets.top / 2.f, w, insets.top / 2.f);
        canvas.drawPath(path, paint);
      }

      if (insets.right > 0) {
        paint.setStrokeWidth(insets.right);
        setLinePath(w - insets.right / 2.f, 0.f, w - insets.right / 2.f, h);
        canvas.drawPath(path, paint);
      }

      if (insets.bottom > 0) {
        paint.setStrokeWidth(insets.bottom);
        setLinePath(0.f, h - insets.bottom / 2.f, w, h - insets.bottom / 2.f);
        canvas.drawPath(path, paint);
      }
    }
  }

  /**
   * One path object is reused, so each side is drawn before the next side rewrites it.
   */
  private void setLinePath(float x0, float y0, float x1, float y1) {
    path.reset();
    path.moveTo(x0, y0);
    path.lineTo(x1, y1);
  }
}
