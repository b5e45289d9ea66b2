/*
 * Hides the given layout when run; HideControllersRunnable uses it as the end action of its
 * fade-out.
 */
package com.maverick.youtube.controller

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible

class HideLayoutRunnable(private val layout: ConstraintLayout) : Runnable {
    override fun run() {
        layout.setVisible(false)
    }
}
