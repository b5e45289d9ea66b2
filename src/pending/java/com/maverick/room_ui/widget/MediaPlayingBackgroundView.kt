package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

class MediaPlayingBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), RoomViewActionProvider {

    override val dependedView: View = this

    /**
     * The toggled view is the one found by R.id.viewMediaPlayingBackground in the fragment view,
     * not this view. Nothing happens while roomViewActionManager is null.
     */
    fun update() {
        roomViewActionManager?.let {
            // Playing media or screen sharing each shows the background; only when neither is
            // active is it hidden.
            if (it.youTubePlayerViewModel.isPlaying()) {
                // This requires the manager to be a RoomViewActionManagerImpl with fragmentView
                // set; otherwise the cast or !! throws.
                setVisibleOrGone((it as RoomViewActionManagerImpl).fragmentView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!, true)
            } else if(it.shareScreenViewModel.isSharing()) {
                setVisibleOrGone((it as RoomViewActionManagerImpl).fragmentView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!, true)
            } else {
                setVisibleOrGone((it as RoomViewActionManagerImpl).fragmentView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!, false)
            }
        }
    }
}
