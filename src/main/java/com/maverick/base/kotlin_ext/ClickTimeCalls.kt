package com.maverick.base.kotlin_ext

import android.view.View

/*
 * Two-argument forms of the click-time setters in ClickTimeExt.kt, for callers that pass the view
 * as an argument. Kept in their own file because on the JVM they share a signature with the
 * extension forms.
 */

fun setLastClickTime(view: View, time: Long) = view.setLastClickTime(time)

fun recordClickTime(view: View, time: Long) = view.recordClickTime(time)

fun recordClick(view: View, time: Long) = view.recordClick(time)

fun updateClickTime(view: View, time: Long) = view.updateClickTime(time)

fun updateLastClickTime(view: View, time: Long) = view.updateLastClickTime(time)

fun markClickTime(view: View, time: Long) = view.markClickTime(time)

fun saveClickTime(view: View, time: Long) = view.saveClickTime(time)

fun setViewTime(view: View, time: Long) = view.setViewTime(time)
