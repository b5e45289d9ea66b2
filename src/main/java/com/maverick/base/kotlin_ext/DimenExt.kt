package com.maverick.base.kotlin_ext

import com.maverick.base.util.AppContext
import kotlin.math.roundToInt

/*
 * dp to px conversions by the display density. Int values give whole pixels (rounded to nearest),
 * Float values give exact pixels.
 */

private val density: Float get() = AppContext.getResources2().displayMetrics.density

val Int.dp: Int get() = (this * density).roundToInt()

val Float.dp: Float get() = this * density

fun Int.dp(): Int = this.dp

fun Float.dp(): Float = this.dp

fun Int.dpToPx(): Int = this.dp

fun Float.dpToPx(): Float = this.dp

fun Int.toPx(): Int = this.dp

val Int.dpInt: Int get() = this.dp
