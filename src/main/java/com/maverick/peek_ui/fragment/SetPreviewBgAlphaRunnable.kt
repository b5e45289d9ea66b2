/*
 * Sets the fragment's preview background view to the alpha given at construction at once, without
 * animating.
 */
package com.maverick.peek_ui.fragment

import android.view.View

import com.maverick.lobby.R

/**
 * @ClassName SetPreviewBgAlphaRunnable
 */
class SetPreviewBgAlphaRunnable(
    val fragment: PeekPreviewFragment,
    val alpha: Float
) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.viewPreviewBg)!!.alpha = alpha
    }
}
