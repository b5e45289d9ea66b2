package invitebase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Base of the invite list's header row: the "connect your contacts" line (textConnectContact) at
 * the top of the group invite list. The row has no data; the list's adapter sets its click
 * listener when it binds the row.
 */
open class BaseInviteHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_invite_inapp_contact_connect, parent, false)
) : BaseViewHolder(containerView), LayoutContainer
