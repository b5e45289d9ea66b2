/*
 * Binds one share tool cell inflated from item_share_tool and attaches a fresh throttled click
 * listener that sends the bound item to the adapter's ShareToolClickListener.
 */
package ui.share

import android.view.View
import android.view.ViewGroup
import app.share.ShareToolAdapter
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_share_tool.*

class ShareToolViewHolder constructor(
    parent: ViewGroup,
    val clickListener: ShareToolAdapter.ShareToolClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_share_tool, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

    // The title is shown only when the adapter asks for it; the icon is always set.
    fun onBind(item: ShareToolIconInfo, showTitle: Boolean) {
        imageShareToolIcon.setImageResource(item.shareIconId)
        setVisible(textShareToolName, showTitle)
        if (showTitle) {
            // When showTitle is false the text is not reset, so a recycled cell keeps the earlier
            // title text.
            textShareToolName.setText(item.shareStringId)
        }
        // Replacing the listener on each bind keeps a recycled cell from reporting an older item.
        containerView.setOnClickListener(ShareToolItemClickListener(false, containerView, 500L, false, item, this))
    }
}
