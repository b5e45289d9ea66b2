package com.maverick.base.util

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * Text style applied by [FontStyleSpan]; a null field leaves that part of the text unchanged.
 */
class FontStyle(
    val typeface: Typeface?,
    @ColorInt val textColor: Int?,
    val flag: Int?,
    @ColorInt val bgColor: Int?
) {
    fun toCustomTextStyle(): CustomTextStyle = CustomTextStyle(typeface, textColor, flag, bgColor)
}
