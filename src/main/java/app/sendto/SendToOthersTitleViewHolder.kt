/*
 * Header holder that inflates item_sendto_others_title against the parent and adds no binding or
 * state of its own on top of BaseViewHolder.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToOthersTitleViewHolder(
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_others_title, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

}
