/*
 * Inflates the connect-phone-number row and exposes its adapter so that
 * ConnectPhoneNumberClickListener can publish to the room view model.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Holds no per-item state; the PlaceholderItem travels in ConnectPhoneNumberClickListener instead.
 */
class ConnectPhoneNumberViewHolder(
    parent: ViewGroup,
    val adapter: InviteInAppUserAdapter,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_add_your_friends_connect_phonenumber, parent, false)
) :
    BaseViewHolder(containerView), LayoutContainer {
}
