/*
 * Holder for the top-50 section title row: item_sound_cloud_top50_title is inflated into parent
 * without being attached, and the listener is stored for callers to use.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SoundCloudTop50TitleViewHolder(
    parent: ViewGroup,
    var clickListener: ItemClickListener,
    viewType: Int,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_cloud_top50_title, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    val tagName = "SoundCloudTopTitleViewHolder"

}
