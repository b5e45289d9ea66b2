/*
 * Binds a RecyclerView list of MayKnowBean items into MayKnowViewHolder rows that share one layout
 * for two kinds of entry: prompts to link an outside account or data source, and suggested people
 * who are either app users or address-book contacts. onBindViewHolder first sets row spacing, then
 * picks a branch by the item's concrete type and fills the texts, the avatar or letter badge, and
 * which action views are visible. Because holders are recycled, each branch sets the visibility of
 * all six toggled views, so nothing from the previous item stays on screen. The click listener
 * reaches the rows only through the holder constructor.
 */
package app.explore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.checkCallDisabled
import app.explore.listener.ExploreActionListener
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

/**
 * Items come from BaseAdapter's items list. clickListener is only passed on to holders, and the
 * adapter never calls it itself.
 */
class MayKnowAdapter(val clickListener: ExploreActionListener) : BaseAdapter<MayKnowBean>() {

    /**
     * Every view type gets the same holder, so the bean type alone decides at bind time how a row
     * looks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MayKnowViewHolder(parent, clickListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders of any other class get only the base binding.
        when (holder) {
            is MayKnowViewHolder -> {
                val item = items[position]
                // Reassigned on every bind, so a recycled holder always refers to the item now at
                // its position.
                holder.mayKnowBean = item
                // The cast relies on the row's layout params being RecyclerView.LayoutParams, the
                // type RecyclerView gives its children. The params are changed in place.
                val margin = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Only the first row gets a leading gap. At adapter position 0 the start margin is
                // 12.dp, and at position 3 it is 0. Every row gets 8.dp at its end, so neighbours
                // sit 8.dp apart.
                margin.marginStart = if (holder.adapterPosition == 0) 12.dp else 0
                margin.marginEnd = 8.dp
                // Reset on every bind because the ContactFriendBean branch can hide the
                // description. Without this, a recycled row would keep it hidden for the next
                // item.
                holder.containerView.findViewById<View>(R.id.textUerDesc).setVisible(true)
                // An item of a type not matched here keeps the avatar, texts and visibilities the
                // holder last showed. Only the margins and the description visibility are updated.
                when (item) {
                    is ConnectFacebookBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(R.drawable.ic_facebook_42, false)
                            findViewById<TextView>(R.id.textUerNickName).text =
                                holder.context.getString(R.string.friends_allow_facebook_title)
                            findViewById<TextView>(R.id.textUerDesc).text =
                                holder.context.getString(R.string.friends_allow_facebook)
                            findViewById<View>(R.id.viewConnect).setVisible(true)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is BindPhoneNumberBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(R.drawable.ic_phonenumber_42, false)
                            findViewById<TextView>(R.id.textUerNickName).text =
                                holder.context.getString(R.string.common_phone_number)
                            findViewById<TextView>(R.id.textUerDesc).text =
                                holder.context.getString(R.string.friends_allow_phone_num)
                            findViewById<View>(R.id.viewConnect).setVisible(true)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is ConnectContactFriendBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(R.drawable.ic_contact_42, false)
                            findViewById<TextView>(R.id.textUerNickName).text =
                                holder.context.getString(R.string.friends_allow_contact_title)
                            findViewById<TextView>(R.id.textUerDesc).text = holder.context.getString(R.string.connect_contacts)
                            findViewById<View>(R.id.viewConnect).setVisible(true)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is FindSnapFriendBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(R.drawable.ic_snap_42, false)
                            findViewById<TextView>(R.id.textUerNickName).text = holder.context.getString(R.string.common_snapchat)
                            findViewById<TextView>(R.id.textUerDesc).text = holder.context.getString(R.string.friends_allow_snap)
                            findViewById<View>(R.id.viewConnect).setVisible(true)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is FindSchoolFriendBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(R.drawable.ic_home_school, false)
                            findViewById<TextView>(R.id.textUerNickName).text = holder.context.getString(R.string.explore_add_school)
                            findViewById<TextView>(R.id.textUerDesc).text = holder.context.getString(R.string.common_find_friends_school)
                            findViewById<View>(R.id.viewConnect).setVisible(true)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is LobbyFriendBean -> {
                        holder.containerView.run {
                            findViewById<MovingHeadView>(R.id.imageUserAvatar).setImage(
                                item.avatarUrl,
                                blackOverlayDrawable()
                            )
                            findViewById<TextView>(R.id.textUerNickName).text = item.nickname
                            findViewById<TextView>(R.id.textUerDesc).text = item.recommendReason
                            findViewById<View>(R.id.viewConnect).setVisible(false)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(false)
                            findViewById<View>(R.id.viewFollow).setVisible(true)
                            // viewExpandFollowClick is shown only together with viewFollow, and
                            // every other branch hides both.
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(true)
                            // The follow button state is built from the user id, the current
                            // relationship and when a pending follow request expires, so each bind
                            // replaces the previous user's state.
                            findViewById<FollowView>(R.id.viewFollow).setFollowStatus(
                                item.uid,
                                item.relationship,
                                item.followRequestExpireAt
                            )
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(false)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(true)
                        }
                    }
                    is ContactFriendBean -> {
                        holder.containerView.run {
                            // The badge text is derived from the contact name, which is read again
                            // below for the nickname and for the description check.
                            val headLetter = StringUtils.headLetter(item.getContactName())
                            findViewById<TextView>(R.id.textContactHeadLetter).text = headLetter
                            findViewById<TextView>(R.id.textUerNickName).text = item.getContactName()
                            // The description comes from the linked user record, not from the
                            // contact entry.
                            findViewById<TextView>(R.id.textUerDesc).text = item.userPB.recommendReason
                            findViewById<View>(R.id.viewFollow).setVisible(false)
                            findViewById<View>(R.id.viewInviteContactFriend).setVisible(true)
                            findViewById<View>(R.id.viewExpandFollowClick).setVisible(false)
                            // Overrides the reset made before the branch: the description is
                            // hidden when the contact name is empty or only whitespace, so a name
                            // of two spaces hides it.
                            findViewById<View>(R.id.textUerDesc).setVisible(!item.getContactName().isBlank())
                            // The result is not used; contacts never show the connect button
                            item.userPB.checkCallDisabled()
                            findViewById<View>(R.id.viewConnect).setVisible(false)
                            findViewById<View>(R.id.textContactHeadLetter).setVisible(true)
                            findViewById<View>(R.id.viewMayKnowIgnore).setVisible(false)
                        }
                    }
                }
            }
        }
    }
}
