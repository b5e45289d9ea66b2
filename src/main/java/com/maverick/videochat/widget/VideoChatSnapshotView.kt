/*
 * Lightweight seat tile that inflates its layout once and only shows or hides itself from the
 * seat's video chat flag, with no video, touch or controller handling.
 */
package com.maverick.videochat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R

class VideoChatSnapshotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.video_chat_snapshot_view, this, true)
    }

    fun update(seat: Seat) {
        setVisible(seat.isInVideoChat)
    }
}
