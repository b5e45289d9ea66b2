/*
 * Shows a list of "may know" entries in one kind of row: prompts to connect a source (Facebook,
 * phone number, contacts, Snapchat, school), suggested users (LobbyFriendBean) and contact friends
 * (ContactFriendBean). Every list-editing override hands its work to the itemDecorations delegate,
 * which is bound to this adapter at construction. onBindViewHolder then picks the bean subtype and
 * sets the avatar, the two text lines and which action views are visible. Row clicks reach
 * clickListener through each MayKnowViewHolder.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.lobby.R
import com.maverick.profile.listener.MayKnowActionListener
import com.maverick.profile.adapter.viewholder.MayKnowViewHolder
import app.chat.checkCallDisabled
import kotlinx.android.synthetic.main.item_profile_may_know.*

class MayKnowAdapter(
    val clickListener: MayKnowActionListener,
    val itemDecorations: BaseItemOperationsDelegate<MayKnowBean, MayKnowAdapter> = MayKnowOperationsDelegate()
) : BaseAdapter<MayKnowBean>() {

    init {
        // The delegate is bound here, in init, so it is attached before any of the forwarding
        // overrides below can call it.
        itemDecorations.bindTo(this)
    }

    // None of the seven mutation overrides calls super, so item insert, remove, update and dedup
    // logic lives only in the delegate.
    override fun insertItemAt(position: Int, item: MayKnowBean) {
        itemDecorations.insertItemAt(position, item)
    }

    override fun removeItem(item: MayKnowBean) {
        itemDecorations.removeItem(item)
    }

    override fun updateItem(item: MayKnowBean) {
        itemDecorations.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: MayKnowBean) {
        itemDecorations.updateItemAt(position, item)
    }

    override fun addItems(position: Int, data: List<MayKnowBean>) {
        itemDecorations.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<MayKnowBean>) {
        itemDecorations.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        itemDecorations.removeItemAt(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // super runs first so the base binding is done before the row-specific fields below are
        // set.
        super.onBindViewHolder(holder, position)
        // onCreateViewHolder only ever returns MayKnowViewHolder, so in practice every row goes
        // through this branch.
        if (holder is MayKnowViewHolder) {
            val item = items[position]
            // Storing the bound bean on the holder gives the holder the current item for its own
            // use.
            holder.user = item
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                // Margins are set again on every bind because holders are recycled. For example, a
                // holder that first showed item 0 with a 12dp start margin gets 0 when reused at
                // position 3. Every row gets an 8dp end margin, so neighbours sit 8dp apart.
                marginStart = if (holder.adapterPosition == 0) {
                    dp(12)
                } else {
                    0
                }
                marginEnd = dp(8)
            }
            // This resets description visibility to true before the branches run, because the
            // ContactFriendBean branch may hide it and a recycled holder would otherwise keep it
            // hidden.
            holder.textUerDesc.setVisible(true)
            // There is no else branch. A MayKnowBean of any other subtype only gets the margin and
            // description reset above, and its other views keep whatever the recycled holder last
            // showed.
            when (item) {
                is ConnectFacebookBean -> {
                    // The five connect-prompt branches share the same visibility set: connect and
                    // ignore are shown, while follow, the follow tap area, invite and the head
                    // letter are hidden. They differ only in icon and strings.
                    holder.imageUserAvatar.setImage(R.drawable.ic_facebook_42, false)
                    holder.textUerNickName.text = holder.context.getString(R.string.friends_allow_facebook_title)
                    holder.textUerDesc.text = holder.context.getString(R.string.friends_allow_facebook)

                    holder.viewConnect.setVisible(true)
                    holder.viewInviteContactFriend.setVisible(false)
                    holder.viewFollow.setVisible(false)
                    holder.viewExpandFollowClick.setVisible(false)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is BindPhoneNumberBean -> {
                    holder.imageUserAvatar.setImage(R.drawable.ic_phonenumber_42, false)
                    holder.textUerNickName.text = holder.context.getString(R.string.common_phone_number)
                    holder.textUerDesc.text = holder.context.getString(R.string.friends_allow_phone_num)

                    holder.viewConnect.setVisible(true)
                    holder.viewInviteContactFriend.setVisible(false)
                    holder.viewFollow.setVisible(false)
                    holder.viewExpandFollowClick.setVisible(false)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is ConnectContactFriendBean -> {
                    holder.imageUserAvatar.setImage(R.drawable.ic_contact_42, false)
                    holder.textUerNickName.text = holder.context.getString(R.string.friends_allow_contact_title)
                    holder.textUerDesc.text = holder.context.getString(R.string.connect_contacts)

                    holder.viewConnect.setVisible(true)
                    holder.viewInviteContactFriend.setVisible(false)
                    holder.viewFollow.setVisible(false)
                    holder.viewExpandFollowClick.setVisible(false)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is FindSnapFriendBean -> {
                    holder.imageUserAvatar.setImage(R.drawable.ic_snap_42, false)
                    holder.textUerNickName.text = holder.context.getString(R.string.common_snapchat)
                    holder.textUerDesc.text = holder.context.getString(R.string.friends_allow_snap)

                    holder.viewConnect.setVisible(true)
                    holder.viewInviteContactFriend.setVisible(false)
                    holder.viewFollow.setVisible(false)
                    holder.viewExpandFollowClick.setVisible(false)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is FindSchoolFriendBean -> {
                    holder.imageUserAvatar.setImage(R.drawable.ic_home_school, false)
                    holder.textUerNickName.text = holder.context.getString(R.string.explore_add_school)
                    holder.textUerDesc.text = holder.context.getString(R.string.common_find_friends_school)

                    holder.viewConnect.setVisible(true)
                    holder.viewInviteContactFriend.setVisible(false)
                    holder.viewFollow.setVisible(false)
                    holder.viewExpandFollowClick.setVisible(false)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is LobbyFriendBean -> {
                    // Suggested users load a remote avatar, with blackOverlayDrawable() passed as
                    // the second argument alongside the URL.
                    holder.imageUserAvatar.setImage(item.avatarUrl, blackOverlayDrawable())
                    holder.textUerNickName.text = item.nickname
                    holder.textUerDesc.text = item.recommendReason

                    holder.viewConnect.setVisible(false)
                    holder.viewInviteContactFriend.setVisible(false)
                    // Only suggested users show the follow view and its tap area. The view is then
                    // given uid, relationship and follow-request expiry to show the current follow
                    // state.
                    holder.viewFollow.setVisible(true)
                    holder.viewExpandFollowClick.setVisible(true)
                    holder.viewFollow.setFollowStatus(item.uid, item.relationship, item.followRequestExpireAt)
                    holder.textContactHeadLetter.setVisible(false)
                    holder.viewMayKnowIgnore.setVisible(true)
                }
                is ContactFriendBean -> {
                    // Contact friends show the first letter of the contact name in
                    // textContactHeadLetter. imageUserAvatar is not set in this branch.
                    holder.textContactHeadLetter.text = StringUtils.firstLetter(item.getContactName())
                    holder.textUerNickName.text = item.getContactName()
                    holder.textUerDesc.text = item.userPB.recommendReason

                    holder.viewFollow.setVisible(false)
                    holder.viewInviteContactFriend.setVisible(true)
                    holder.viewExpandFollowClick.setVisible(false)
                    // This overrides the reset above: a blank contact name hides the description.
                    // For example, a name of "  " hides it, and "Ann" shows it.
                    holder.textUerDesc.setVisible(!item.getContactName().isBlank())
                    item.userPB.checkCallDisabled()

                    holder.viewConnect.setVisible(false)
                    holder.textContactHeadLetter.setVisible(true)
                    // This is the only branch that hides the ignore view.
                    holder.viewMayKnowIgnore.setVisible(false)
                }
            }
        }
    }

    // viewType is ignored, so every row uses one holder type that shares the adapter's
    // clickListener.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MayKnowViewHolder(parent, clickListener)
    }

}
