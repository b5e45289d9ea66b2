/*
 * Inflates the roll-call title layout as a list row. It adds no binding or click logic of its own,
 * so its look comes entirely from the layout.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup

import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import com.maverick.album.adapter.LayoutInflateUtil
import kotlinx.android.extensions.LayoutContainer

class RollCallTitleViewHolder(
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sendto_roll_call_title, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

}
