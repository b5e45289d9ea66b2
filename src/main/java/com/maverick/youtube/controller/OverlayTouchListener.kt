/*
 * Blocks touches on the player overlay while the view model says the user cannot control playback,
 * and otherwise lets them through.
 */
package com.maverick.youtube.controller

import android.view.MotionEvent
import android.view.View
import com.maverick.common.youtube.widget.YouTubePlayerOverlayController

class OverlayTouchListener(
        private val overlay: YouTubePlayerOverlayController
) : View.OnTouchListener {
    // consumes touches when the user can't control the media
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!overlay.playerViewModel.isHolderCanControl) {
            return true
        }
        // Returning false leaves the event to the view's normal handling.
        return false
    }
}
