package com.maverick.base.kotlin_ext

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/*
 * Forms of the colour lookups in ColorExt.kt that take the context as an argument (own file: on
 * the JVM they share signatures with the extension forms).
 */

@ColorInt
fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

@ColorInt
fun colorOf(context: Context, @ColorRes colorRes: Int): Int = context.colorOf(colorRes)

@ColorInt
fun getColorRes(context: Context, @ColorRes colorRes: Int): Int = context.getColorRes(colorRes)

@ColorInt
fun getCompatColor(context: Context, @ColorRes colorRes: Int): Int = context.getCompatColor(colorRes)
