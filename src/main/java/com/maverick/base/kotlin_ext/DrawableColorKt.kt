/*
 * Builds overlay ColorDrawables from color resources and desaturates image views through a
 * color-matrix filter.
 */
package com.maverick.base.kotlin_ext

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.maverick.base.util.AppContext
import com.maverick.lobby.R

/**
 * Each call creates a new drawable, with the color resolved against the app-wide context.
 */
fun blackOverlayDrawable() = ColorDrawable(
    ContextCompat.getColor(AppContext.context, R.color.colorBlack_70))

fun whiteOverlayDrawable() = ColorDrawable(
    ContextCompat.getColor(AppContext.context, R.color.colorWhite10))

fun ImageView.setSaturation(saturation: Float) {
    val cm = ColorMatrix()
    // A saturation of 0 gives grayscale, and 1 leaves the colors unchanged.
    cm.setSaturation(saturation)
    colorFilter = ColorMatrixColorFilter(cm)
}
