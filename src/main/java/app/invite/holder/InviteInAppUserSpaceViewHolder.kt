/*
 * Inflates an empty spacer row for the invite list, with no binding or click handling.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Only inflates the layout, without attaching it to parent.
 */
class InviteInAppUserSpaceViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_user_space, parent, false)
)
    : BaseViewHolder(containerView), LayoutContainer {

}
