/*
 * Holder for a playlist row built from item_sound_cloud_play_list. Its clickListener is the target
 * of both SoundCloudPlayListClickListener and SoundCloudPlayListTouchListener.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SoundCloudPlayListViewHolder(
    parent: ViewGroup,
    var clickListener: ItemClickListener,
    viewType: Int,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_cloud_play_list, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    companion object {
        /**
         * Same value as SoundCloudTrackViewHolder.VIEW_TYPE.
         */
        const val VIEW_TYPE = 0
    }

    val tagName = "SoundCloudPlayListViewHolder"

}
