/*
 * Fades the preview background to fully transparent over the animator's default duration; the
 * fragment view must hold viewPreviewBg.
 */
package com.maverick.feed.fragment

import android.view.View
import com.maverick.lobby.R

class FeedPreviewHideBgRunnable(private val fragment: FeedPreviewFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.viewPreviewBg)!!.animate().alpha(0f).start()
    }
}
