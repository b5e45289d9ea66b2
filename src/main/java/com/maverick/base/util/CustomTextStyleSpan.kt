/*
 * Applies the non-null fields of a CustomTextStyle to the TextPaint for both drawing and
 * measuring, so a size or typeface change also affects layout.
 */
package com.maverick.base.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class CustomTextStyleSpan(val style: CustomTextStyle) : MetricAffectingSpan() {
    private fun applyStyle(paint: TextPaint) {
        style.textColor?.let {
            paint.color = it
        }
        style.bgColor?.let {
            paint.bgColor = it
        }
        style.flag?.let {
            // Replaces the whole flag set rather than adding to it, so any existing flag not
            // included in the value is cleared.
            paint.flags = it
        }
        style.typeface?.let {
            paint.typeface = it
        }
        style.fontSize?.let {
            // The size is sp times the system scaledDensity: fontSize 14 with scaledDensity 2.0
            // gives 28 px.
            paint.textSize = it * android.content.res.Resources.getSystem().displayMetrics.scaledDensity
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        applyStyle(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyStyle(paint)
    }
}
