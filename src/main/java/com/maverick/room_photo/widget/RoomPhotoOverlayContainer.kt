/*
 * Hosts the room-photo layout and forwards photo-taking state changes to the countdown view
 * inflated inside it. bindTo has to run first, because it stores the controller and hands it down
 * to the countdown view. The four photo-state callbacks all just refresh the countdown. The
 * receiver show and hide calls pass straight through to the same child.
 */
package com.maverick.room_photo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R
import com.maverick.room_photo.controller.RoomPhotoController

class RoomPhotoOverlayContainer : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo, this, true)
    }

    /**
     * Stays uninitialized until bindTo runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: RoomPhotoController

    fun bindTo(controller: RoomPhotoController) {
        this.controller = controller
        findViewById<RoomPhotoCountDownView>(R.id.viewRoomPhotoCountDown).bindTo(controller)
    }

    fun onTakingPhotoChecking() {
        updateCountDown()
    }

    fun onCompleteTakingPhoto() {
        updateCountDown()
    }

    fun onTakingPhotoFailed() {
        updateCountDown()
    }

    fun onTakingPhotoCanceled() {
        updateCountDown()
    }

    /**
     * Looks up the child by id on each call instead of caching it, so it depends only on the
     * inflated layout.
     */
    fun updateCountDown() {
        findViewById<RoomPhotoCountDownView>(R.id.viewRoomPhotoCountDown).updateView()
    }

    fun showCountDownForReceiver() {
        findViewById<RoomPhotoCountDownView>(R.id.viewRoomPhotoCountDown).showCountDownForReceiver()
    }

    fun hideCountDownForReceiver() {
        findViewById<RoomPhotoCountDownView>(R.id.viewRoomPhotoCountDown).hideCountDownForReceiver()
    }
}
