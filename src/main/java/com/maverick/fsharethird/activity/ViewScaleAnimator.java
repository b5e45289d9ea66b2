package com.maverick.fsharethird.activity;

import android.view.View;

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
}
