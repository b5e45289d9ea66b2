package com.maverick.base.util

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.maverick.base.kotlin_ext.applyCornerRadius

/*
 * Corner rounding reached through the class name. A view whose background is a shape
 * (GradientDrawable, as in the Shape* widgets and shape XML backgrounds) gets that shape's corners
 * changed; every view is also clipped to the same rounded outline, so its content (an image, the
 * children of a card) is rounded too. Radii are in pixels.
 */
object ShapeUtils {

    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) = round(view, radius)

    @JvmStatic
    fun setCornerRadius(view: View, radius: Int) = round(view, radius.toFloat())

    @JvmStatic
    fun setRadius(view: View, radius: Float) = round(view, radius)

    @JvmStatic
    fun setShapeRadius(view: View, radius: Float) = round(view, radius)

    /** Rounds the view's background colour shape by [radius] (0 gives square corners). */
    @JvmStatic
    fun setBackgroundColorRadius0(view: View, radius: Float) = round(view, radius)

    private fun round(view: View, radius: Float) {
        val background = view.background
        if (background is GradientDrawable) {
            // mutate() so that other views sharing the same drawable keep their corners.
            (background.mutate() as GradientDrawable).cornerRadius = radius
        }
        view.applyCornerRadius(radius)
    }
}
