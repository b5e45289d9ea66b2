/*
 * Fades the fragment's preview background view to fully transparent with a view property
 * animation.
 */
package com.maverick.peek_ui.fragment

import android.view.View

import com.maverick.lobby.R

/**
 * @ClassName HidePreviewBgRunnable
 */
class HidePreviewBgRunnable(val fragment: PeekPreviewFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.viewPreviewBg)!!.animate().alpha(0f).start()
    }
}
