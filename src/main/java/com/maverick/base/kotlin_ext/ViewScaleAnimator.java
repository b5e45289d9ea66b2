/*
 * Sets target X and Y scale and duration on a view's property animator and returns it for
 * chaining.
 */
package com.maverick.base.kotlin_ext;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewScaleAnimator {
    public static ViewPropertyAnimator scaleAnimate(View view, float toX, float toY, long time) {
        return view.animate().scaleX(toX).scaleY(toY).setDuration(time);
    }
}
