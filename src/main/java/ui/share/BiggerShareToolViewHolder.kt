/*
 * Holds one bigger share tool cell inflated from item_share_tool_bigger. Each bound item is wired
 * through BiggerShareToolClickListener to the adapter's ShareToolClickListener.
 */
package ui.share

import android.view.View
import android.view.ViewGroup
import app.share.ShareToolAdapter
import com.maverick.base.entity.BiggerShareToolIconInfo
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_share_tool_bigger.*

class BiggerShareToolViewHolder constructor(
    parent: ViewGroup,
    val clickListener: ShareToolAdapter.ShareToolClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_share_tool_bigger, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

    fun onBind(item: BiggerShareToolIconInfo) {
        imageShareToolIcon.setImageResource(item.shareIconId)
        textShareToolName.setText(item.shareStringId)
        // A new listener replaces the previous one on each bind, so a recycled cell forwards only
        // its current item, with no haptics and a 500 ms throttle.
        containerView.setOnClickListener(BiggerShareToolClickListener(false, containerView, 500L, false, item, this))
    }
}
