/*
 * View holder for a SoundCloud track row. It inflates item_sound_cloud_track, exposes a static
 * click handler used by both track click listeners, and offers three status methods. Each status
 * method disables clicks on viewRootClick and makes exactly one of the Adding, Playing and
 * AddedToQueue views visible. It also hides the play count, the suggested view and the other two
 * status views. None of the three makes viewRootClick clickable again, and views are looked up
 * with findViewById on every call rather than cached.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.android.extensions.LayoutContainer

class SoundCloudTrackViewHolder(
        parent: ViewGroup,
        var clickListener: ItemClickListener,
        val viewType: Int,
        override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_cloud_track, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    companion object {
        /**
         * Zero, as in SoundCloudPlayListViewHolder.
         */
        const val VIEW_TYPE = 0

        // Playable tracks go to the listener; otherwise only the host is told the track is unavailable.
        @JvmStatic
        fun handleTrackClick(viewHolder: SoundCloudTrackViewHolder, track: SoundCloudTack) {
            // with makes clickListener resolve to the passed holder's listener, not any caller's.
            with(viewHolder) {
                if (track.track.isPlayable()) {
                    // The row view is attached to the track before onItemClick, so the listener
                    // can reach the tapped row.
                    track.itemView = viewHolder.itemView
                    clickListener.onItemClick(track)
                } else {
                    // For an unplayable track, non-hosts get no feedback at all; only the room
                    // host sees the toast.
                    val isHost = RoomModule.getService().isMyRoleHost()
                    if (isHost) {
                        ToastUtils.showToast(
                                AppContext.getContext(),
                                AppContext.getContext().getString(R.string.room_soundcloud_track_not_avail)
                        )
                    }
                }
            }
        }
    }

    val tagName = "SoundCloudTrackViewHolder"

    fun showAddedToQueue() {
        // Clicks on the root card are disabled in this state, and likewise in showAdding and
        // showPlaying.
        containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = false
        setVisible(containerView.findViewById<View>(R.id.viewPlayCount), false)
        setVisible(containerView.findViewById<View>(R.id.viewAdding), false)
        setVisible(containerView.findViewById<View>(R.id.viewPlaying), false)
        setVisible(containerView.findViewById<View>(R.id.viewSuggested), false)
        setVisible(containerView.findViewById<View>(R.id.viewAddedToQueue), true)
    }

    fun showAdding() {
        containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = false
        setVisible(containerView.findViewById<View>(R.id.viewPlayCount), false)
        setVisible(containerView.findViewById<View>(R.id.viewAdding), true)
        setVisible(containerView.findViewById<View>(R.id.viewPlaying), false)
        setVisible(containerView.findViewById<View>(R.id.viewSuggested), false)
        setVisible(containerView.findViewById<View>(R.id.viewAddedToQueue), false)
    }

    fun showPlaying() {
        containerView.findViewById<CardView>(R.id.viewRootClick).isClickable = false
        setVisible(containerView.findViewById<View>(R.id.viewPlayCount), false)
        setVisible(containerView.findViewById<View>(R.id.viewAdding), false)
        setVisible(containerView.findViewById<View>(R.id.viewPlaying), true)
        setVisible(containerView.findViewById<View>(R.id.viewSuggested), false)
        setVisible(containerView.findViewById<View>(R.id.viewAddedToQueue), false)
    }
}
