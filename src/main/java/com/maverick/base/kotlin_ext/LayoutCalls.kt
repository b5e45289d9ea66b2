package com.maverick.base.kotlin_ext

import android.view.View
import android.view.ViewStub
import androidx.annotation.IdRes

/*
 * Forms of the helpers in LayoutExt.kt that take the view as an argument (own file: on the JVM
 * they share signatures with the extension forms).
 */

fun <T : View> inflateViewStub(root: View?, stub: ViewStub?, @IdRes viewId: Int): T? = root.findOrInflateView(stub, viewId)

fun <T : View> inflateStub(root: View?, stub: ViewStub?, @IdRes viewId: Int): T? = root.findOrInflateView(stub, viewId)

fun <T : View> findOrInflateStub(root: View?, stub: ViewStub?, @IdRes viewId: Int): T? = root.findOrInflateView(stub, viewId)

fun measureAndLayout(view: View) = view.measureAndLayout()

fun showKeyboard(view: View) = view.showKeyboard()
