/*
 * Makes the given layout visible with setVisible(true). It serves as the title fade-in's start
 * action.
 */
package com.maverick.profile.extentions

import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.setVisible

class ShowViewRunnable(private val layout: LinearLayout) : Runnable {
    override fun run() {
        layout.setVisible(true)
    }
}
