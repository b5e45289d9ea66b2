/*
 * Runs the start action first, then calls fadeView with true on the view.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class ShowWithAlphaRunnable(private val onStartAction: () -> Unit, private val view: View) : Runnable {
    override fun run() {
        onStartAction()
        fadeView(view, true)
    }
}
