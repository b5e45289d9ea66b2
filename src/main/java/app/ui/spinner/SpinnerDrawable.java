/*
 * Draws a twelve-dash spinner: one capsule-shaped dash near the right edge is drawn twelve times,
 * turned 30 degrees about the centre each time with rising alpha, and the whole pattern is rotated
 * by an angle that a ValueAnimator advances in 30-degree steps. start registers the drawable as
 * the update listener and starts the animator, and stop removes the listeners and cancels it. The
 * dash path is cached and rebuilt only when the bounds size changes.
 */
package app.ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable
        extends AbstractPaintDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Size the cached dashPath was built for; starting at zero means the first draw with non-empty
     * bounds builds it.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    /**
     * Current spin angle in degrees, always a multiple of 30, set by onAnimationUpdate.
     */
    public int rotation = 0;

    public Path dashPath = new Path();
    public ValueAnimator animator;

    public SpinnerDrawable() {
        // Runs from 30 to 3600 over ten seconds with a linear interpolator (null selects linear
        // timing), so 3570 degrees pass per cycle, about one 30-degree step every 84 milliseconds,
        // then restart forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // The dash scale is one twenty-second of the width but at least 1 pixel; a width of 44
        // gives unit 2.
        float unit = Math.max(1, width / 22.0f);

        if (lastWidth != width || lastHeight != height) {
            dashPath.reset();
            // A capsule on the horizontal centre line made of two radius-unit circles joined by a
            // rectangle 2 units tall; with width 44 and unit 2 it spans x from 32 to 44.
            dashPath.addCircle(width - unit, height / 2.0f, unit, Path.Direction.CW);
            dashPath.addRect(width - (unit * 5), height / 2.0f - unit, width - unit, height / 2.0f + unit, Path.Direction.CW);
            dashPath.addCircle(width - (unit * 5), height / 2.0f, unit, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        // save pairs with restore below so the accumulated rotations do not leak into later
        // drawing on the canvas.
        canvas.save();
        // Turns the whole pattern by the animated angle before the per-dash rotations are added.
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        for (int i = 0; i < 12; i++) {
            // Alpha rises by 17 per dash, starting at 68 and ending at 255, so each dash is drawn
            // more opaque than the one before.
            paint.setAlpha(17 * (4 + i));
            // Rotating before drawing means the first dash sits 30 degrees past the base angle and
            // the twelfth at 360, back on it; the rotations accumulate until restore.
            canvas.rotate(30, width / 2.0f, height / 2.0f);
            canvas.drawPath(dashPath, paint);
        }
        canvas.restore();
    }


    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For an int animator the value is a boxed Integer; the division below snaps it, so 95
        // becomes rotation 90.
        int value = (int)animation.getAnimatedValue();
        // snap to whole 30-degree steps
        rotation = (value / 30) * 30;
        // Asks the drawable's callback to redraw with the new angle.
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard keeps a second start from adding this listener twice while the animator is
        // already running.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the update listener before cancel means no further redraws follow; rotation
            // keeps its last value, and start adds the listener again.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
