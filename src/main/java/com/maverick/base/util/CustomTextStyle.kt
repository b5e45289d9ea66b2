/*
 * Bundles optional text styling values; CustomTextStyleSpan leaves the paint attribute of any null
 * field unchanged.
 */
package com.maverick.base.util

import android.graphics.Typeface
import androidx.annotation.ColorInt

data class CustomTextStyle(
    val typeface: Typeface? = null,
    @ColorInt
    val textColor: Int? = null,
    val flag: Int? = null,
    @ColorInt
    val bgColor: Int? = null,
    /** Text size in sp. */
    val fontSize: Int? = null
)
