/*
 * Finishes the preview's host activity and plays any exit transition; the fragment must be
 * attached.
 */
package com.maverick.feed.fragment

class FeedPreviewFinishRunnable(private val fragment: FeedPreviewFragment) : Runnable {
    override fun run() {
        fragment.requireActivity().finishAfterTransition()
    }
}
