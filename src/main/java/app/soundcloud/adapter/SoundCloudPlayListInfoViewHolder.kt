/*
 * Holder for a playlist-info row. It inflates item_sound_cloud_play_list_info into parent without
 * attaching it, and it exposes the ItemClickListener that SoundCloudPlayListInfoClickListener
 * invokes.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SoundCloudPlayListInfoViewHolder(
    parent: ViewGroup,
    var clickListener: ItemClickListener,
    viewType: Int,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_cloud_play_list_info, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Constant label equal to the class name.
     */
    val tagName = "SoundCloudPlayListInfoViewHolder"

}
