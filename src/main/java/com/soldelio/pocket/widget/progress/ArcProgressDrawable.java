/*
 * Draws a circular progress ring: a full-circle track plus an arc. The arc's sweep follows the set
 * progress, or, while running, rotates and grows and shrinks on each tick. onBoundsChange fits a
 * square arc box inside the bounds, inset by half the thicker stroke. The base class drives
 * advance and the two draw hooks.
 */
package com.soldelio.pocket.widget.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class ArcProgressDrawable extends BaseProgressDrawable {
  private static int DEFAULT_SIZE = 56;
  private int minSize = DEFAULT_SIZE;
  private int maxSize = DEFAULT_SIZE;
  private RectF arcBounds = new RectF();
  private float startAngle = 0.f;
  private float sweepAngle = 0.f;
  private int direction = -3;

  public ArcProgressDrawable() {
    foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * Unlike the no-argument constructor, this one leaves the indicator's stroke cap unrounded.
   */
  public ArcProgressDrawable(int min, int max) {
    minSize = min;
    maxSize = max;
  }

  @Override
  public final int getIntrinsicHeight() {
    // With the default 4-pixel strokes this is 2*4+10 = 18, which the clamp raises to minSize, 56
    // by default.
    int size =
        (int) (2.f * Math.max(backgroundPaint.getStrokeWidth(), foregroundPaint.getStrokeWidth()) +
            10.f);
    return Math.min(maxSize, Math.max(size, minSize));
  }

  @Override
  public final int getIntrinsicWidth() {
    int size =
        (int) (2.f * Math.max(backgroundPaint.getStrokeWidth(), foregroundPaint.getStrokeWidth()) +
            10.f);
    return Math.min(maxSize, Math.max(size, minSize));
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    // Empty bounds give no usable arc, so they are skipped.
    if (bounds.left == 0 && bounds.top == 0 && bounds.right == 0 && bounds.bottom == 0) {
      return;
    }

    final int x = bounds.centerX();
    final int y = bounds.centerY();
    // Example: bounds 100x80 give radius 40; with 4-pixel strokes (4 >> 1) + 1 = 3 is taken off,
    // leaving 37, so the stroke stays inside the bounds with a pixel to spare.
    int radius = Math.min(bounds.height(), bounds.width()) >> 1;
    radius -= (((int) Math.max(getForegroundWidth(), getBackgroundWidth())) >> 1) + 1;
    arcBounds.set(x - radius, y - radius, x + radius, y + radius);
  }

  @Override
  protected final void applyProgress(float progress) {
    startAngle = 0.f;
    sweepAngle = progress * 360.f;
  }

  @Override
  protected final void advance() {
    // Each tick turns the start by 5 degrees and moves the sweep by 3. Past 255 it starts
    // shrinking; landing exactly on 3 makes it grow again and moves to the next color. A sweep
    // below 3 is clamped to 3 and does not move that tick.
    startAngle += 5.f;
    if (startAngle > 360.f) {
      startAngle -= 360.f;
    }

    if (sweepAngle > 255.f) {
      direction = -direction;
    } else if (sweepAngle < 3.f) {
      sweepAngle = 3.f;
      return;
    } else if (sweepAngle == 3.f) {
      direction = -direction;
      nextColor();
    }
    sweepAngle += direction;
  }

  @Override
  protected final void drawTrack(Canvas canvas, Paint paint) {
    canvas.drawArc(arcBounds, 0f, 360f, false, paint);
  }

  @Override
  protected final void drawIndicator(Canvas canvas, Paint paint) {
    // The negative sweep draws the arc backwards from startAngle.
    canvas.drawArc(arcBounds, startAngle, -sweepAngle, false, paint);
  }
}
