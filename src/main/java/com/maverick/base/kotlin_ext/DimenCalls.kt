package com.maverick.base.kotlin_ext

/*
 * Function forms of the dp conversions in DimenExt.kt (own file: on the JVM they share signatures
 * with the extension forms).
 */

fun dp(value: Int): Int = value.dp

fun dp(value: Float): Float = value.dp

fun dpToPx(value: Int): Int = value.dp

fun dpToPx(value: Float): Float = value.dp

fun dpToPxFloat(value: Float): Float = value.dp

fun dip(value: Float): Float = value.dp

fun dip(value: Int): Int = value.dp

fun dpInt(value: Int): Int = value.dp
