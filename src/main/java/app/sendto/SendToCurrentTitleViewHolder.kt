/*
 * Header holder that inflates item_sendto_current_title against the parent; it has no bind logic
 * and keeps no state, leaving everything else to BaseViewHolder.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToCurrentTitleViewHolder(
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_current_title, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

}
