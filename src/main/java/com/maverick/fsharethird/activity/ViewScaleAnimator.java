package com.maverick.fsharethird.activity;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewScaleAnimator {

    /**
     * Animates both scale axes together to the given target values over duration milliseconds.
     */
    public static void animateScale(View view, float scaleX, float scaleY, long duration) {
        view.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setDuration(duration)
                .start();
    }

    /**
     * The same scale animation, returned so the caller can chain an end action; like any
     * ViewPropertyAnimator it starts on the next frame.
     */
    public static ViewPropertyAnimator scaleAnimate(View view, float scaleX, float scaleY, long duration) {
        return view.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setDuration(duration);
    }
}
