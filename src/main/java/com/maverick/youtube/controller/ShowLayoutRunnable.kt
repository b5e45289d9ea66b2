/*
 * Makes the given layout visible when run; ShowControllersRunnable uses it as the start action of
 * its fade-in.
 */
package com.maverick.youtube.controller

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible

class ShowLayoutRunnable(private val layout: ConstraintLayout) : Runnable {
    override fun run() {
        layout.setVisible(true)
    }
}
