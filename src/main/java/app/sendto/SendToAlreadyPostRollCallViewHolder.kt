/*
 * Row holder that inflates item_sendto_already_post_roll_call_item against the parent and keeps
 * the owning fragment public, which SendToAlreadyPostTouchListener uses to reach the activity when
 * hiding the keyboard.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToAlreadyPostRollCallViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_already_post_roll_call_item, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

    companion object {
        /**
         * Holds 0, the same value SendToGroupViewHolder.VIEW_TYPE holds.
         */
        const val VIEW_TYPE = 0
    }

}
