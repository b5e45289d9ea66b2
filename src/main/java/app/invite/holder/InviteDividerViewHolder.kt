/*
 * Inflates the divider row of the invite list, which carries no data, binding or click handling.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Takes no adapter, unlike the rows that publish clicks.
 */
class InviteDividerViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_user_divider, parent, false)
)
    : BaseViewHolder(containerView), LayoutContainer {
}
