/*
 * Asks the fragment's play controller to check for a target view to play, passing true.
 */
package com.maverick.feed.fragment

class FeedViewModelRunnable(private val fragment: FeedFragment) : Runnable {
    override fun run() {
        fragment.videoPlayController.checkTargetViewToPlay(true)
    }
}
