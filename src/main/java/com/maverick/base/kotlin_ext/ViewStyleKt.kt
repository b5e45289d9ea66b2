/*
 * Helpers that restyle a Typeface by weight and shape an unread badge.
 */
package com.maverick.base.kotlin_ext

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.TypefaceCompat
import com.maverick.lobby.R

/**
 * API 25 keeps the receiver, 26–27 use TypefaceCompat and other levels use Typeface.create; any
 * Throwable, such as that overload being absent below API 28, returns the receiver.
 */
fun Typeface.createCompatTypeface(weight: Int, italic: Boolean): Typeface {
    return try {
        when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.N_MR1 -> this
            Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1  ->
                TypefaceCompat.createTypeface(this, weight, italic)
            else -> Typeface.create(this, weight, italic)
        }
    } catch (ignore: Throwable) {
        this
    }
}

fun TextView.styleUnreadPoint() {
    val lp = this.layoutParams
    lp.width = this.context.resources.getDimensionPixelSize(R.dimen.unread_point_size)
    setBackgroundResource(R.drawable.unread_red_point_black_stroke_bg)
    // Reassigning layoutParams applies the new width, and the view must already have layout
    // params.
    layoutParams = lp
    val padding = DensityUtil.dp2px(2f)
    setPadding(padding, padding, padding, padding)
}
