/*
 * When run, sets the controller fragment's activity to the given requested orientation; it does
 * nothing if the fragment has no activity.
 */
package com.maverick.sharescreen.ext

import com.maverick.sharescreen.controller.ShareScreenUiController

class ScreenRotationRunnable(
    val controller: ShareScreenUiController,
    val orientation: Int
) : Runnable {
    override fun run() {
        controller.fragment.activity?.let { ac ->
            ac.requestedOrientation = orientation
        }
    }
}
