/*
 * Row holder whose only work is inflating the item_sendto_bottom layout against the parent; it
 * binds no data and adds nothing beyond BaseViewHolder.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToBottomViewHolder(
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_bottom, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

}
