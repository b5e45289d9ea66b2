/*
 * Holds an in-app user row: it inflates its layout and keeps the view model, which
 * ShareContactClickListener uses to publish taps, plus a map of InviteState by string key.
 */
package groupinvite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteState
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.lobby.R
import java.util.HashMap

class InAppUserInfoViewHolder(
    val viewModel: GroupInviteViewModel,
    parent: ViewGroup,
    val groupInviteState: HashMap<String, InviteState>,
    val context: Context = parent.context,
    val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_group_invite_inapp_user_info, parent, false, "<init>"
    )
) : BaseViewHolder(containerView) {
}
