/*
 * Shows the home list's footer row as a single invite button, and tapping anywhere on the row
 * calls the shared listener's onRefresh.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartyActionListener
import app.home.binding.InviteFriendBinding
import app.home.item.FooterListItem
import com.maverick.lobby.R

class InviteFriendViewHolder(
    parent: ViewGroup,
    val clickListener: MorePartyActionListener,
    context: Context = parent.context,
    val viewBinding: InviteFriendBinding = InviteFriendBinding.inflate(LayoutInflater.from(context), parent, false)
) : BaseViewHolder(viewBinding.root) {

    init {
        // The handler sits on the root view and is set once, so it applies to every footer item
        // later bound here.
        viewBinding.root.clickWithTrigger {
            clickListener.onRefresh()
        }
    }

    /**
     * No field of inviteFriend is read; only position reaches bindTo, and every bind resets the
     * views in the same way.
     */
    fun bindInviteFriend(inviteFriend: FooterListItem, position: Int) {
        super.bindTo(position)
        // Only the invite button stays visible; title and description are hidden.
        viewBinding.run {
            titleText.setVisible(false)
            descText.setVisible(false)
            inviteText.setVisible(true)
            inviteImage.setImageResource(R.drawable.ic_home_addfriends)
        }
    }

}
