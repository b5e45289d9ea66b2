package com.maverick.base.util

import android.graphics.Typeface
import android.os.Build

/**
 * Typeface of a given weight (100..900) before Android 9, where Typeface.create(family, weight,
 * italic) does not exist: weights of 600 and more become the bold style, lighter ones the normal
 * style. From Android 9 the weight is applied exactly.
 */
object TypefaceCompat {

    @JvmStatic
    fun createWithWeight(family: Typeface?, weight: Int, italic: Boolean): Typeface {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(family, weight, italic)
        }
        val bold = weight >= 600
        val style = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        return Typeface.create(family, style)
    }

    @JvmStatic
    fun createTypeface(family: Typeface?, weight: Int, italic: Boolean): Typeface =
        createWithWeight(family, weight, italic)
}
