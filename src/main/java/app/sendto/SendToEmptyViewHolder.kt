/*
 * Row holder inflating item_sendto_empty against the parent, with no fields or methods of its own
 * beyond those BaseViewHolder provides.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToEmptyViewHolder(
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_empty, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

}
