package com.base.util.ime

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a top bar by the status bar / display cutout inset, on top of the padding it had when the
 * listener was created, so its content stays below the status bar when drawing edge-to-edge.
 */
class TopBarInsetsListener(private val topBar: View) : OnApplyWindowInsetsListener {

    private val basePaddingTop = topBar.paddingTop

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()).top
        if (topBar.paddingTop != basePaddingTop + top) {
            topBar.setPadding(topBar.paddingLeft, basePaddingTop + top, topBar.paddingRight, topBar.paddingBottom)
        }
        return insets
    }
}
