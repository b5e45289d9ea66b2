/*
 * Holder for the recently-played section title that inflates item_sound_cloud_recently_play_title
 * into parent without attaching it. It keeps a replaceable ItemClickListener but binds no views
 * itself.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SoundCloudRecentlyPlayTitleViewHolder(
    parent: ViewGroup,
    var clickListener: ItemClickListener,
    viewType: Int,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_cloud_recently_play_title, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    val tagName = "SoundCloudRecentlyPlayTitleViewHolder"


}
