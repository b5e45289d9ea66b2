/*
 * Hides the given layout with setVisible(false). It serves as the title fade-out's end action.
 */
package com.maverick.profile.extentions

import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.setVisible

class HideViewRunnable(private val layout: LinearLayout) : Runnable {
    override fun run() {
        layout.setVisible(false)
    }
}
