/*
 * Hosts the YouTube player layout and shows itself only while the room's player view model reports
 * playing.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class YouTubePlayerContainer @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr), RoomViewActionProvider {
    override val dependedView: View = this

    /**
     * This must be called again after the playing state changes, because visibility is read only
     * at call time.
     */
    fun update() {
        if (getRoomViewActionManager().ytPlayerViewModel.isPlaying) {
            setVisible(true)
        } else {
            setVisible(false)
        }
    }

    init {
        LayoutInflater.from(context).inflate(
                R.layout.layout_youtube_player_container, this,
                true)
    }
}
