package com.maverick.base.kotlin_ext

import android.view.View

/*
 * Forms of the visibility helpers in VisibilityExt.kt that take the view as an argument (kept in
 * their own file because on the JVM they share signatures with the extension forms).
 */

fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

fun setViewVisible(view: View, visible: Boolean) = view.setViewVisible(visible)

fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

fun isViewShown(view: View): Boolean = view.isViewShown()

fun isViewVisible(view: View): Boolean = view.isViewVisible()
