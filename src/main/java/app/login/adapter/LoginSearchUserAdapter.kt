/*
 * Shows user search results that mix lobby users and phone book contacts, plus a title and a
 * bottom row. getItemViewType gives 0, 1, 4 or 5 by item class, and onCreateViewHolder must return
 * the matching holder. Lobby user rows fill themselves through bindTo. Phone book rows are filled
 * here with an avatar or letter, a name, a recommend reason and an invite-or-sent state taken from
 * ContactsManager.onlineUsersDict.
 */
package app.login.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import app.login.contacts.ContactShareViewHolder
import app.login.contacts.ContactTouchListener
import app.login.contacts.InviteClickListener
import app.login.contacts.SearchBottomViewHolder
import com.maverick.base.entity.login.ContactsOnPhoneBook
import com.maverick.base.entity.login.LoginFriendBottom
import com.maverick.base.entity.login.LoginFriendDataItem
import com.maverick.base.entity.login.UserOnLobby
import com.maverick.base.entity.login.YourFriendsTitle
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.lobby.R
import com.maverick.login.viewholder.LoginShareWithSmsLobbyUserItemViewHolder
import com.maverick.login.viewholder.LoginYourFriendTitleViewHolder

/**
 * clickListener is handed to the title, lobby user and contact holders, and context is not used by
 * the shown code.
 */
class LoginSearchUserAdapter(
    context: Context,
    val clickListener: LoginFriendItemCallback
) : BaseAdapter<LoginFriendDataItem>() {

    /**
     * The codes skip 2 and 3, which works as long as onCreateViewHolder uses the same numbers. Any
     * other item class throws.
     */
    override fun getItemViewType(position: Int): Int {
        val dataItem = getItem(position)
        return when (dataItem) {
            is YourFriendsTitle -> {
                0
            }
            is UserOnLobby -> {
                1
            }
            is ContactsOnPhoneBook -> {
                4
            }
            is LoginFriendBottom -> {
                5
            }
            else -> {
                throw IllegalStateException("invalid item type")
            }
        }
    }


    /**
     * The casts rely on each holder having been built from the same position's view type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {

            is LoginYourFriendTitleViewHolder -> {
                val userLobbyTitleData = getItem(position) as YourFriendsTitle
                LogUtil.info("LoginSearchUserAdapter", "bind data")


            }

            is LoginShareWithSmsLobbyUserItemViewHolder -> {

                val lobbyUserLobbyData = getItem(position) as UserOnLobby
                // The holder fills its own views and gets the position along with the data.
                holder.bindTo(lobbyUserLobbyData, position)

            }

            is SearchBottomViewHolder -> {
                // Bottom rows are cast but nothing is bound or logged.
                val bottomData = getItem(position) as LoginFriendBottom


            }

            is ContactShareViewHolder -> {
                val sharePhoneBookData = getItem(position) as ContactsOnPhoneBook
                // The position is stored on the holder again on each bind, because a recycled
                // holder may now sit at a different index.
                holder.itemPosition = position

                //params-------------
                val lobbyUser = sharePhoneBookData.user
                // The avatar lookup is keyed by originalPhoneNumber, while the invite state below
                // is keyed by phoneNumber. The path is empty for a number not in the phone book.
                val headPath = ContactsManager.getContactsDisplayPath(lobbyUser.originalPhoneNumber)
                // A non-empty path picks the image view, and an empty one falls back to the letter
                // view.
                val hasHead = headPath.isNotEmpty()
                //params-------------

                //head
                if (hasHead) {
                    // Both avatar views are set every time so that a recycled row keeps no state
                    // from before.
                    holder.containerView!!.findViewById<View>(R.id.ivHead).setVisible(true)
                    holder.containerView!!.findViewById<View>(R.id.tvHeadLetter).setVisible(false)
                    Glide.with(holder.containerView!!.findViewById<View>(R.id.ivHead))
                        .load(headPath)
                        .apply(
                            (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as com.bumptech.glide.request.RequestOptions)
                                .error(R.drawable.ic_avater_white10_loading)
                        )
                        .into(holder.containerView!!.findViewById<ImageView>(R.id.ivHead))
                } else {
                    holder.containerView!!.findViewById<View>(R.id.ivHead).setVisible(false)
                    holder.containerView!!.findViewById<View>(R.id.tvHeadLetter).setVisible(true)
                    // The letter avatar comes from contactName, the same text shown as the nick
                    // below.
                    val headLetter = StringUtils.getHeadLetter(lobbyUser.contactName)
                    holder.containerView!!.findViewById<TextView>(R.id.tvHeadLetter).text =
                        StringUtils.displayHeadLetter(headLetter)
                }
                holder.containerView!!.findViewById<TextView>(R.id.tvNick).text = lobbyUser.contactName
                holder.containerView!!.findViewById<TextView>(R.id.tvRecommendReason).text = lobbyUser.recommendReason


                //invite button--------------
                val findOnlineUser =
                    ContactsManager.onlineUsersDict[lobbyUser.phoneNumber]
                // A phone found in onlineUsersDict shows Sent instead of Invite. Otherwise Invite
                // shows, and only one of the two is ever visible.
                if (findOnlineUser != null) {
                    holder.containerView!!.findViewById<View>(R.id.viewInvite).setVisible(false)
                    holder.containerView!!.findViewById<View>(R.id.viewSent).setVisible(true)
                } else {
                    holder.containerView!!.findViewById<View>(R.id.viewInvite).setVisible(true)
                    holder.containerView!!.findViewById<View>(R.id.viewSent).setVisible(false)
                }
                //invite button--------------


                val viewInvite = holder.containerView!!.findViewById<View>(R.id.viewInvite)
                // A fresh listener is set per bind so it holds this row's lobbyUser. It gets only
                // the user, while the touch listener below gets the whole item.
                viewInvite.setOnClickListener(
                    InviteClickListener(
                        false,
                        viewInvite,
                        1000L,
                        false,
                        holder,
                        lobbyUser
                    )
                )

                // The touch listener is replaced each bind and takes the whole ContactsOnPhoneBook
                // item.
                holder.containerView!!.findViewById<RelativeLayout>(R.id.viewClickUserInfo).setOnTouchListener(
                    ContactTouchListener(holder, sharePhoneBookData)
                )


            }


        }

    }

    /**
     * The bottom holder is the only one built without clickListener. An unknown number throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                LoginYourFriendTitleViewHolder(
                    parent,
                    clickListener
                )
            }
            1 -> {
                LoginShareWithSmsLobbyUserItemViewHolder(
                    parent,
                    clickListener
                )
            }
            4 -> {
                ContactShareViewHolder(parent, clickListener)
            }
            5 -> {
                SearchBottomViewHolder(
                    parent
                )
            }
            else -> {
                throw IllegalStateException("LoginSearchUserAdapter invalid item type")
            }
        }
    }


    /**
     * Ids are positions, so they are not stable for an item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
