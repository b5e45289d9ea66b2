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
     * not this view.
     */
    fun update() {
        getRoomViewActionManager().let {
            // Playing media or screen sharing each shows the background; only when neither is
            // active is it hidden.
            if (it.ytPlayerViewModel.isPlaying) {
                // This requires the manager to be a RoomViewActionManagerImpl with rootView
                // set; otherwise the cast or !! throws.
                (it as RoomViewActionManagerImpl).rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!.setVisibleOrGone(true)
            } else if(it.shareScreenViewModel.isSharing) {
                (it as RoomViewActionManagerImpl).rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!.setVisibleOrGone(true)
            } else {
                (it as RoomViewActionManagerImpl).rootView!!
                    .findViewById<View>(R.id.viewMediaPlayingBackground)!!.setVisibleOrGone(false)
            }
        }
    }
}
