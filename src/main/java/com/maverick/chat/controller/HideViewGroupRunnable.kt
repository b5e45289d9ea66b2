/*
 * Hides the view group it was built with each time it runs.
 */
package com.maverick.chat.controller

import android.view.ViewGroup
import com.maverick.base.kotlin_ext.setVisible

class HideViewGroupRunnable(private val view: ViewGroup) : Runnable {
    override fun run() {
        view.setVisible(false)
    }
}
