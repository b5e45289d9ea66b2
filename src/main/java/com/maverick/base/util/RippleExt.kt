package com.maverick.base.util

import android.view.View

/**
 * Makes the view clickable and draws the theme's touch ripple over it, clipped to a rounded
 * rectangle with corners of [radius] dp; the background is kept.
 */
fun View.applyRippleBackground(radius: Float) = RippleUtil.applyRippleBackground(this, radius)

fun View.applyRippleBackground(radius: Int) = RippleUtil.applyRippleBackground(this, radius.toFloat())

@JvmName("applyRippleBackgroundTo")
fun applyRippleBackground(view: View, radius: Float) = RippleUtil.applyRippleBackground(view, radius)

@JvmName("applyRippleBackgroundTo")
fun applyRippleBackground(view: View, radius: Int) = RippleUtil.applyRippleBackground(view, radius.toFloat())
