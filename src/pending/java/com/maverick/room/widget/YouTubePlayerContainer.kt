/*
 * Hosts the YouTube player layout in a frame and shows or hides the whole frame to match the
 * player view model's visibility flag. The frame holds no listener of its own, so update must be
 * called whenever that flag may have changed.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.maverick.lobby.R
import roomview.RoomViewHost
import com.maverick.base.kotlin_ext.setVisible

class YouTubePlayerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RoomViewHost {

    override fun getDependedView(): View = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_youtube_player_container, this, true)
    }

    fun update() {
        // Visibility follows the flag as it stands at this call, through setVisible.
        if (getRoomViewActionManager().ytPlayerViewModel.isPlayerVisible()) {
            setVisible(true)
        } else {
            setVisible(false)
        }
    }
}
