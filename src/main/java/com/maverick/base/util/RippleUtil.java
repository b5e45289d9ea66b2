/*
 * Gives a view a touch ripple foreground clipped to a rounded rectangle.
 */
package com.maverick.base.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.View;

public class RippleUtil {
    /**
     * f is the corner radius in dp. For example, 8 on a density-2 screen gives 16 px.
     */
    public static void applyRippleBackground(View view, float f) {
        // Makes the view take presses, so its pressed state drives the ripple.
        view.setClickable(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Only the mask's shape counts, so its colour just needs to be opaque.
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, view.getResources().getDisplayMetrics()));
        TypedValue typedValue = new TypedValue();
        // The ripple colour comes from the theme's colorControlHighlight attribute.
        view.getContext().getTheme().resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true);
        // The empty GradientDrawable is the content layer, while the mask set next bounds where
        // the ripple draws.
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(typedValue.data), null, new GradientDrawable());
        rippleDrawable.setDrawableByLayerId(android.R.id.mask, gradientDrawable.mutate());
        view.setForeground(rippleDrawable);
    }
}
