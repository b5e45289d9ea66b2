/*
 * Extends PointF with in-place normalization and a signed angle in degrees between two vectors.
 */
package com.maverick.base.util.gesture;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D() {
    }

    public Vector2D(float f, float f2) {
        super(f, f2);
    }

    /**
     * Normalizes both arguments in place, then multiplies the atan2 difference by 180/π, so the
     * result lies between -360 and 360. For example, (1,0) to (0,1) gives 90.
     */
    public static float getAngle(Vector2D vector2D, Vector2D vector2D2) {
        vector2D.normalize();
        vector2D2.normalize();
        return (float) ((Math.atan2((double) vector2D2.y, (double) vector2D2.x) - Math.atan2((double) vector2D.y, (double) vector2D.x)) * 57.29577951308232d);
    }

    public void normalize() {
        float f = this.x;
        float f2 = this.y;
        // A zero vector divides by zero here, leaving x and y NaN.
        float sqrt = (float) Math.sqrt((double) ((f2 * f2) + (f * f)));
        this.x /= sqrt;
        this.y /= sqrt;
    }
}
