/*
 * Share tool cell inflated from item_share_left_space; it keeps the adapter's click listener but
 * sets no click handler of its own.
 */
package ui.share

import android.view.View
import android.view.ViewGroup
import app.share.ShareToolAdapter
import com.maverick.base.entity.ShareToolItem
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView defaults to a fresh inflation into parent, but a caller may pass its own view
 * instead.
 */
class LeftSpaceShareToolViewHolder(
    parent: ViewGroup,
    val clickListener: ShareToolAdapter.ShareToolClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_share_left_space, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

    // The spacer shows nothing, so there is nothing to bind.
    fun onBind(item: ShareToolItem) {
    }
}
