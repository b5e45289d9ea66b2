/*
 * Forwards each touch on the player to the controller's gesture detector and returns whether the
 * detector consumed it.
 */
package com.maverick.youtube.controller

import android.view.MotionEvent
import android.view.View

class PlayerTouchListener(private val uiController: YouTubePlayerUiController) :
    View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return uiController.gestureDetector.onTouchEvent(motionEvent)
    }
}
