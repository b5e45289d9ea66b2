/*
 * A rounded speak-apply button that opens the apply list dialog when tapped, and drops taps that
 * come too close together. Its elevation is raised only in the regular maximized display and is
 * zero in the three minimized ones. update() sets visibility from the current seat's role and the
 * configured speaker count.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.ShapeUtils
import com.maverick.album.adapter.ClickTimeTracker
import config.RoomConfig

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R

import roomview.RoomViewHost

class RoomSpeakApplyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewHost {

    override val dependedView: View
        get() = this

    init {
        LayoutInflater.from(context).inflate(
            R.layout.layout_room_speak_apply,
            this,
            true
        )
        ShapeUtils.setShapeRadius(
            findViewById<ShapeLinearLayout>(R.id.viewSpeakerApplyParent),
            360f
        )
        val viewSpeakerApplyParent: View = findViewById<ShapeLinearLayout>(R.id.viewSpeakerApplyParent)
        viewSpeakerApplyParent.setOnClickListener { view ->
            Logger.log(view.toString())

            val lastClickTime = System.currentTimeMillis()
            // Gets the time since the view's last click. With a delta of 300 the tap is dropped,
            // and with 600 it goes on.
            val clickDelta =
                ClickTimeTracker.getClickDelta(
                    viewSpeakerApplyParent,
                    lastClickTime
                )

            // Ignore repeated clicks within 500 ms; checkable views always pass
            if (clickDelta <= 500 && viewSpeakerApplyParent !is Checkable) {
                return@setOnClickListener
            }

            // Only taps that pass the check reach this line, and dropped taps never call it.
            ViewUtils.setLastClickTime(viewSpeakerApplyParent, lastClickTime)

            // With no action manager the tap is accepted, but nothing opens.
            roomViewActionManager?.showApplyListDialogFragment2()
        }
    }

    fun onDisplayRegularMaximized() {
        // The value is converted from dp, so the 2 dp lift scales with screen density.
        elevation = ViewUtils.dpToPx(2f)
    }

    fun onDisplayRegularMinimized() {
        elevation = 0f
    }

    fun onDisplayShareScreenMinimized() {
        elevation = 0f
    }

    fun onDisplayYouTubeMinimized() {
        elevation = 0f
    }

    fun update() {
        // With no current seat the method returns early and leaves visibility as it was.
        val currentSeat = roomManager.currentSeat() ?: return
        if (currentSeat.isRoomHost() || currentSeat.isGroupOwner(roomManager.currentUserId()) ||
            currentSeat.isGroupManager(roomManager.currentUserId())
        ) {
            // Even for a host, a speaker count of 0 hides the button, while a count of 3 shows it.
            ViewUtils.setVisible(this, RoomConfig.speakerCount > 0)
        } else {
            ViewUtils.setVisible(this, false)
        }
    }
}
