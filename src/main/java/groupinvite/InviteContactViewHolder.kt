/*
 * Holds a contact row; ContactClickListener reads its viewModel to publish popup events and puts
 * its itemView into each InviteContactUserClickedEvent.
 */
package groupinvite

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.lobby.R

internal class InviteContactViewHolder(
    val viewModel: GroupInviteViewModel,
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_group_invite_contact_user, parent, false, "<init>"
    )
) : BaseViewHolder(containerView) {

}
