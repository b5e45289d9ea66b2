/*
 * Sets the preview background's alpha to the constructor value at once, without animation; the
 * fragment view must hold viewPreviewBg.
 */
package com.maverick.feed.fragment

import android.view.View
import com.maverick.lobby.R

class FeedPreviewAlphaRunnable(private val fragment: FeedPreviewFragment, private val alpha: Float) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.viewPreviewBg)!!.alpha = alpha
    }
}
