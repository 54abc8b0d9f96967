/*
 * Shares the tick loop, paints and progress state among progress drawables. Geometry and animation
 * steps are left to subclasses through applyProgress, advance, drawTrack and drawIndicator. start
 * schedules the ticker, and each tick calls advance and invalidates. Every draw while running
 * reschedules the next tick, so animation goes on only while the drawable keeps being drawn.
 * setProgress clamps its value to [0, 1] and stops any animation.
 */
package com.soldelio.pocket.widget.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Base drawable for an animated progress indicator made of a background track and a
 * foreground indicator, redrawn about every 16 ms while running.
 */
public abstract class BaseProgressDrawable extends Drawable implements Animatable, LoadingAnimatable {
  protected Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * The indicator starts in colors[0]; nextColor steps through this array and wraps around.
   */
  public int[] colors = new int[]{0xCC_00_00_00, 0xFF_FE_78_65, 0xFF_84_23_98};
  public int colorIndex = 0;
  protected float progress;
  private boolean running;
  private final Runnable ticker = new Runnable() {
    @Override
    public final void run() {
      // Once stop has cleared running, a pending tick removes itself instead of advancing.
      if (running) {
        advance();
        invalidateSelf();
      } else {
        unscheduleSelf(this);
      }
    }
  };

  /**
   * Creates a new progress drawable.
   */
  public BaseProgressDrawable() {
    Paint bp = backgroundPaint;
    bp.setStyle(Paint.Style.STROKE);
    bp.setAntiAlias(true);
    bp.setDither(true);
    bp.setStrokeWidth(4.f);
    bp.setColor(0x32_00_00_00);

    Paint fp = foregroundPaint;
    fp.setStyle(Paint.Style.STROKE);
    fp.setAntiAlias(true);
    fp.setDither(true);
    fp.setStrokeWidth(4.f);
    fp.setColor(colors[0]);
  }

  @Override
  public int getIntrinsicWidth() {
    int drawableWidth =
        (int) (2.f * Math.max(foregroundPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()));
    return drawableWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    int drawableHeight =
        (int) (2.f * Math.max(foregroundPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()));
    return drawableHeight;
  }

  public final void setBackgroundWidth(float width) {
    backgroundPaint.setStrokeWidth(width);
    // Geometry is recomputed because subclasses inset their shapes by the stroke widths.
    onBoundsChange(getBounds());
  }

  public final void setForegroundWidth(float width) {
    foregroundPaint.setStrokeWidth(width);
    onBoundsChange(getBounds());
  }

  public final float getBackgroundWidth() {
    return backgroundPaint.getStrokeWidth();
  }

  public final float getForegroundWidth() {
    return foregroundPaint.getStrokeWidth();
  }

  public final void setBackgroundColor(int color) {
    backgroundPaint.setColor(color);
  }

  public final int getBackgroundColor() {
    return backgroundPaint.getColor();
  }

  /**
   * Example: with three colors and colorIndex 2 the next index wraps to 0; a one-color array keeps
   * the index and reapplies colors[0], so colors needs at least one entry.
   */
  public final int nextColor() {
    final int[] cs = colors;
    final Paint fp = foregroundPaint;
    if (cs.length > 1) {
      int j = colorIndex + 1;
      if (j >= cs.length) {
        j = 0;
      }

      fp.setColor(cs[j]);
      colorIndex = j;
    } else {
      fp.setColor(cs[0]);
    }
    return fp.getColor();
  }

  public final float getProgress() {
    return progress;
  }

  public final void setProgress(float progress) {
    if (progress < 0.f) {
      this.progress = 0.f;
    } else if (progress > 1.f) {
      this.progress = 1.f;
    } else {
      this.progress = progress;
    }

    // Stopping first makes a set value replace any running animation; for example,
    // setProgress(1.5) stores 1 and shows a still arc.
    stop();

    applyProgress(this.progress);

    invalidateSelf();
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void start() {
    if (!running) {
      running = true;
      // The first tick comes about 16 ms later; draw keeps rescheduling after that.
      scheduleSelf(ticker, SystemClock.uptimeMillis() + 16);
    }
  }

  @Override
  public void stop() {
    if (running) {
      running = false;
      unscheduleSelf(ticker);
      invalidateSelf();
    }
  }

  @Override
  public void draw(Canvas canvas) {

    // Saving here undoes any canvas changes the subclass hooks make.
    final int count = canvas.save();

    final Paint bp = backgroundPaint;
    final Paint fp = foregroundPaint;

    if (bp.getColor() != Color.TRANSPARENT && bp.getStrokeWidth() > 0.f) {
      drawTrack(canvas, bp);
    }

    if (running) {
      if (fp.getColor() != Color.TRANSPARENT && fp.getStrokeWidth() > 0.f) {
        drawIndicator(canvas, fp);
      }
      // Removing before rescheduling makes repeated draws replace the pending tick instead of
      // adding more.
      unscheduleSelf(ticker);
      scheduleSelf(ticker, SystemClock.uptimeMillis() + 16);
    } else {
      // When stopped, the indicator shows only for positive progress.
      if (progress > 0.f && fp.getColor() != Color.TRANSPARENT && fp.getStrokeWidth() > 0.f) {
        drawIndicator(canvas, fp);
      }
    }

    canvas.restoreToCount(count);
  }

  @Override
  public void setAlpha(int alpha) {
    // Only the indicator takes the alpha; the track keeps its own.
    foregroundPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    boolean invalidate = false;
    final Paint bp = backgroundPaint;
    // The comparison is by reference, so passing the same filter again skips the redraw.
    if (bp.getColorFilter() != colorFilter) {
      invalidate = true;
      bp.setColorFilter(colorFilter);
    }

    final Paint fp = foregroundPaint;
    if (fp.getColorFilter() != colorFilter) {
      invalidate = true;
      fp.setColorFilter(colorFilter);
    }

    if (invalidate) {
      invalidateSelf();
    }
  }

  @Override
  public int getOpacity() {
    final Paint bp = backgroundPaint;
    final Paint fp = foregroundPaint;
    // Only the foreground alpha decides, and only when no transfer mode is set.
    if (bp.getXfermode() == null && fp.getXfermode() == null) {
      // Every path except a fully transparent foreground returns TRANSLUCENT, including alpha
      // 0xFF.
      final int alpha = Color.alpha(fp.getColor());
      if (alpha == 0) {
        return PixelFormat.TRANSPARENT;
      }
      if (alpha == 0xFF) {
        return PixelFormat.TRANSLUCENT;
      }
    }
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Called from setProgress with the clamped value, after stop.
   */
  protected abstract void applyProgress(float progress);

  /**
   * Called once per tick while running, before invalidateSelf.
   */
  protected abstract void advance();

  protected abstract void drawTrack(Canvas canvas, Paint paint);

  protected abstract void drawIndicator(Canvas canvas, Paint paint);
}
