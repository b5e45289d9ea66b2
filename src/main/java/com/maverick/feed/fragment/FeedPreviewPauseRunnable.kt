/*
 * When run, asks the preview's play controller to locate the target view for the preview.
 */
package com.maverick.feed.fragment

class FeedPreviewPauseRunnable(private val fragment: FeedPreviewFragment) : Runnable {
    override fun run() {
        fragment.playController.locateTargetViewToPreview()
    }
}
