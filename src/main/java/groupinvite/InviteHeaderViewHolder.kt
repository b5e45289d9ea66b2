/*
 * Header row holder on BaseInviteHolder; InviteTextClickListener publishes toast events through
 * its viewModel.
 */
package groupinvite

import android.view.ViewGroup
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import invitebase.BaseInviteHolder

internal class InviteHeaderViewHolder(
    val viewModel: GroupInviteViewModel,
    parent: ViewGroup,
) : BaseInviteHolder(parent) {
}
