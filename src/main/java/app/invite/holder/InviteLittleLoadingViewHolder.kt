/*
 * Inflates a small loading row for the invite list; it holds no state and handles no clicks.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The inflater takes its context from parent.
 */
class InviteLittleLoadingViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_user_little_loading, parent, false)
)
    : BaseViewHolder(containerView), LayoutContainer {
}
