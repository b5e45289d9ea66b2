/*
 * Binds one row of the chat-thread list that offers a way to find friends: snap, Facebook, phone
 * number, contacts or school. bindData stores the row's item in currentMethod and picks an icon,
 * loaded with Glide, and a description string by the item's concrete type. The click handlers are
 * set once in init and read currentMethod only when tapped, so each tap acts on whatever item was
 * bound last.
 */
package app.chatthread.findfriend

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.friends.BindPhoneNumberItem
import app.friends.ConnectFacebookItem
import app.friends.ContactsItem
import app.friends.FindSchoolFriendItem
import app.friends.FindSnapFriendItem
import app.friends.IgnoreItem
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.getResString
import com.maverick.base.kotlin_ext.setVisible
import com.bumptech.glide.Glide
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_chat_thread_find_friend_method.view.*

class FindFriendMethodViewHolder(
    parent: ViewGroup,
    internal val clickListener: ChatThreadListActions,
    context: Context = parent.context,
    itemView: View = LayoutInflater.from(context).inflate(
        R.layout.item_chat_thread_find_friend_method,
        parent, false
    )
) :
    BaseViewHolder(itemView) {

    private val rootView: View = itemView

    // Stays null until the first bindData call; holds the item that the init click handlers act
    // on.
    internal var currentMethod: IgnoreItem? = null

    init {
        RippleUtil.applyRippleBackground(itemView, 0f)
        itemView.viewFindFriendIgnore.click {
            // Forces a non-null value, so a tap on the ignore control before bindData throws a
            // NullPointerException.
            clickListener.onIgnore(currentMethod!!)
        }
        // Only the snap, contacts and Facebook items open something on a row click; school and
        // phone rows do nothing here. Snap shares to Snapchat; contacts and Facebook start the
        // list's connect flow.
        itemView.click {
            // Copied into a local val because Kotlin cannot smart-cast a mutable property, and the
            // is-checks below need the cast to pass a typed item.
            val method = currentMethod
            if(method is FindSnapFriendItem) {
                clickListener.onShareSnapChat(method)
            } else if(method is ContactsItem){
                clickListener.onConnectFriend(method)
            } else if(method is ConnectFacebookItem){
                clickListener.onConnectFriend(method)
            }
        }
    }

    // Calls the base bindTo with the position first, then records the item before the views are
    // filled, so the click handlers see this row's item.
    fun bindData(data: IgnoreItem, position: Int) {
        super.bindTo(position)
        currentMethod = data
        if (data is FindSnapFriendItem) {
            Glide.with(rootView.imageFindFriendMethod)
                .load(R.drawable.ic_snap_avatar)
                .into(rootView.imageFindFriendMethod)

            rootView.textFindFriendDesc.text =
                rootView.context.getResString(R.string.friends_allow_snap)
            // Every matched branch sets the ignore control visible, and nothing here hides it, so
            // every handled type can be dismissed.
            rootView.viewFindFriendIgnore.setVisible(true)
        } else if (data is ConnectFacebookItem) {
            Glide.with(rootView.imageFindFriendMethod)
                .load(R.drawable.ic_facebook_avatar)
                .into(rootView.imageFindFriendMethod)

            rootView.textFindFriendDesc.text =
                rootView.context.getResString(R.string.common_connect_facebook)
            rootView.viewFindFriendIgnore.setVisible(true)
        }else if(data is BindPhoneNumberItem){
            Glide.with(rootView.imageFindFriendMethod)
                .load(R.drawable.ic_phone_avatar)
                .into(rootView.imageFindFriendMethod)

            rootView.textFindFriendDesc.text =
                rootView.context.getResString(R.string.common_connect_phone_num)
            rootView.viewFindFriendIgnore.setVisible(true)
        }else if(data is ContactsItem){
            Glide.with(rootView.imageFindFriendMethod)
                .load(R.drawable.ic_contact_avatar)
                .into(rootView.imageFindFriendMethod)

            rootView.textFindFriendDesc.text =
                rootView.context.getResString(R.string.connect_contacts)
            rootView.viewFindFriendIgnore.setVisible(true)
        }else  if (data is FindSchoolFriendItem){
            Glide.with(rootView.imageFindFriendMethod)
                .load(R.drawable.ic_school_avatar)
                .into(rootView.imageFindFriendMethod)

            rootView.textFindFriendDesc.text =
                rootView.context.getResString(R.string.common_find_friends_school)
            rootView.viewFindFriendIgnore.setVisible(true)
        }
    }
}
