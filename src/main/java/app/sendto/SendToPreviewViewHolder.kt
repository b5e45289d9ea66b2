/*
 * Inflates the item_sendto_preview layout as a list row and keeps the fragment as a property. It
 * defines no binding or click handling of its own, so the row's look comes from the layout.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup

import com.maverick.base.component.BaseFragment
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import com.maverick.album.adapter.LayoutInflateUtil
import kotlinx.android.extensions.LayoutContainer

class SendToPreviewViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sendto_preview, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

}
