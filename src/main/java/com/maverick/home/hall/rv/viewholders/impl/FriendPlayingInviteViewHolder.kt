/*
 * Renders the invite-a-friend card in the friends-playing list in one of two forms: a short
 * single-label form, or a form with a best-friend-slot title and a description. onCreateView
 * inflates the card and stores it in contentView, and updateUI and getChildViewLayoutParams both
 * read that field, so onCreateView must run before either of them. Tapping the card reports a
 * fixed click type to itemListener with no bean attached.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.home.hall.rv.beans.impl.FriendPlayingInvite
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick

class FriendPlayingInviteViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentView : View

    override fun onCreateView(parent: ViewGroup): View {
        contentView = LayoutInflater.from(parent.context).inflate(R.layout.item_friend_playing_invite,parent,false)
        contentView.singleClick {
            // Null is passed as the bean, so the listener can tell this click apart only by its
            // type string.
            itemListener?.onItemClick(null, "invite_your_friend_click")
        }
        return contentView
    }

    override fun updateUI() {
        (baseBean as FriendPlayingInvite).let {
            // Index 0 shows only the short invite label, and every other index hides that label
            // and shows the title and description instead.
            if (it.index == 0){
                val textInviteFriendTitle = contentView.findViewById<TextView>(R.id.textInviteFriendTitle)
                setVisible(textInviteFriendTitle,false)
                val textInviteFriendDesc = contentView.findViewById<TextView>(R.id.textInviteFriendDesc)
                setVisible(textInviteFriendDesc,false)
                val textInviteFriends = contentView.findViewById<TextView>(R.id.textInviteFriends)
                setVisible(textInviteFriends,true)
            }else {
                val textInviteFriendTitle =
                    contentView.findViewById<TextView>(R.id.textInviteFriendTitle)
                setVisible(textInviteFriendTitle,true)
                val textInviteFriendDesc =
                    contentView.findViewById<TextView>(R.id.textInviteFriendDesc)
                setVisible(textInviteFriendDesc,true)
                val textInviteFriends = contentView.findViewById<TextView>(R.id.textInviteFriends)
                setVisible(textInviteFriends,false)
                // Title depends on which best-friend slot this invite fills
                val index = it.index + it.myFriendSize
                // Example: index 1 with myFriendSize 1 gives 2 and the slot-two title; any sum
                // outside 1 to 3, such as 0 or 5, falls back to the slot-one title.
                val title = when (index) {
                    1 -> {
                        contentView.context.getString(R.string.home_best_friend_slot_one)
                    }
                    2 -> {
                        contentView.context.getString(R.string.home_best_friend_slot_two)
                    }
                    3 -> {
                        contentView.context.getString(R.string.home_best_friend_slot_three)
                    }
                    else -> {
                        contentView.context.getString(R.string.home_best_friend_slot_one)
                    }
                }
                textInviteFriendTitle.text = title
            }
        }
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams {
        // Returns the layout params the inflated view got from its parent at inflation, so it is
        // only valid after onCreateView.
        return contentView.layoutParams
    }
}
