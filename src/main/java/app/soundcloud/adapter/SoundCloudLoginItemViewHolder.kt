package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * viewType is accepted but never stored; the item layout is fixed and is inflated by default when
 * no containerView is given.
 */
class SoundCloudLoginItemViewHolder(
    parent: ViewGroup,
    var clickListener: ItemClickListener,
    viewType: Int,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_sound_clound_login, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {


}
