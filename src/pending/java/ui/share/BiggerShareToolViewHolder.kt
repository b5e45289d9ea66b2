package ui.share

import android.view.View
import android.view.ViewGroup
import app.share.ShareToolAdapter
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Holder for the larger share tool cell; the layout is inflated without attaching it, since the
 * list attaches it itself.
 */
class BiggerShareToolViewHolder constructor(
    parent: ViewGroup,
    val clickListener: ShareToolAdapter.ShareToolClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_share_tool_bigger, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer
