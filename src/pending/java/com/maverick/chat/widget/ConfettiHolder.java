/*
 * Holds a confetti manager and converts dp to pixels by screen density.
 */
package com.maverick.chat.widget;

import android.content.Context;

import com.github.jinatonic.confetti.ConfettiManager;

public class ConfettiHolder {
    public ConfettiManager confettiManager ;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
