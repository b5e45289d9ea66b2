/*
 * Runs the end action first, then calls fadeView with false on the view.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class HideWithAlphaRunnable(private val onEndAction: () -> Unit, private val view: View) : Runnable {
    override fun run() {
        onEndAction()
        fadeView(view, false)
    }
}
