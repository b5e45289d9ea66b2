package com.maverick.base.kotlin_ext;

import android.view.View;

/**
 * Helper for measuring a view's width under a chosen height constraint.
 */
public final class ViewMeasureUtil {
    // Measures the view with the given width spec and a height spec built from size and mode
    public static int measureWidth(int size, int mode, View view, int widthMeasureSpec) {
        view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(size, mode));
        return view.getMeasuredWidth();
    }
}
