/*
 * Turns a list of LobbyItem rows into invite-list views: getItemViewType maps each item class to a
 * view-type constant, onCreateViewHolder builds the matching holder, and onBindViewHolder casts
 * the item back to the class that type implies. Click listeners are attached in two places: once
 * per holder at creation for the connect-contacts and search rows, and on every bind for the
 * invite and call icons of app-user rows. All list changes go through operationsDelegate, which is
 * bound to this adapter on construction.
 */
package com.maverick.common.share.adapter

import android.view.View
import android.view.ViewGroup
import app.invite.holder.ConnectContactsClickListener
import app.invite.holder.ConnectContactsViewHolder
import app.invite.holder.InviteDividerViewHolder
import app.invite.holder.InviteHomeConnectViewHolder
import app.invite.holder.InviteInAppSubtitleHolder
import app.invite.holder.InviteInAppTitleHolder
import app.invite.holder.InviteInAppUserSpaceViewHolder
import app.invite.holder.InviteInAppWholeViewTitleHolder
import app.invite.holder.InviteLittleLoadingViewHolder
import app.invite.holder.InviteSearchClickListener
import app.invite.holder.InviteSearchViewHolder
import app.invite.holder.MayKnowFriendViewHolder
import app.roomitem.ConnectContactsItem
import app.roomitem.ContactUserInfo
import app.roomitem.DividerItem
import app.roomitem.HomeConnectInfo
import app.roomitem.InviteInAppContactConnect
import app.roomitem.InviteInAppUserMethods
import app.roomitem.InviteSubHeaderItem
import app.roomitem.LoadingItem
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.RatioItem
import app.roomitem.SpacerItem
import app.roomitem.StyledTitleItem
import app.roomitem.SubtitleItem
import app.roomitem.TipsItem
import app.roomitem.TitleItem
import app.roomitem.UserItem
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.lobby.R

/**
 * The list of the invite sheets and invite search pages: titles, app users, contacts, connect
 * rows and the share-tool row. Taps are not handled here: the holders post them to the
 * LiveData of [roomViewModel], which the hosting fragment observes.
 *
 * [type] is the page the list belongs to (0 room invite, 1 group room invite, 3 home search);
 * the search row forwards its taps only for those pages.
 */
class InviteInAppUserAdapter(
    val roomViewModel: RoomViewModel,
    val type: Int,
    val operationsDelegate: InviteInAppUserDelegate = InviteInAppUserDelegate()
) : BaseAdapter<LobbyItem>() {

    init {
        // Runs in init so the delegate is bound before any of the item-change overrides below can
        // forward to it.
        operationsDelegate.bindTo(this)
    }

    /**
     * Several item classes share one view type (SubtitleItem and TipsItem, ConnectContactsItem and
     * InviteInAppContactConnect, SpacerItem and RatioItem), so that type's holder must accept
     * both. A null item or any LobbyItem class not listed here throws, so a new item class needs a
     * branch here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DividerItem -> TYPE_DIVIDER
            is TitleItem -> TYPE_TITLE
            is SubtitleItem, is TipsItem -> TYPE_SUBTITLE
            is StyledTitleItem -> TYPE_WHOLE_VIEW_TITLE
            is InviteInAppUserMethods -> TYPE_METHODS
            is LoadingItem -> TYPE_LOADING
            is LobbyUserInfo -> TYPE_IN_APP_USER
            is ContactUserInfo -> TYPE_CONTACT_USER
            is HomeConnectInfo -> TYPE_HOME_CONNECT
            is ConnectContactsItem, is InviteInAppContactConnect -> TYPE_CONNECT_CONTACTS
            is UserItem -> TYPE_MAY_KNOW_FRIEND
            is SpacerItem, is RatioItem -> TYPE_SPACE
            is InviteSubHeaderItem -> TYPE_SEARCH
            else -> throw IllegalStateException("invalid item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_DIVIDER -> InviteDividerViewHolder(parent)
            TYPE_TITLE -> InviteInAppTitleHolder(parent)
            TYPE_SUBTITLE -> InviteInAppSubtitleHolder(parent)
            TYPE_WHOLE_VIEW_TITLE -> InviteInAppWholeViewTitleHolder(parent, this)
            TYPE_METHODS -> InviteMethodsViewHolder(parent, viewType, this)
            TYPE_LOADING -> InviteLittleLoadingViewHolder(parent)
            TYPE_IN_APP_USER -> InAppUserInfoViewHolder(parent, viewType, this)
            TYPE_CONTACT_USER -> ContactUserInfoViewHolder(parent, viewType, this)
            TYPE_HOME_CONNECT -> InviteHomeConnectViewHolder(parent, this)
            // This listener is set once on the holder's root view when the holder is built, so it
            // stays with the holder across rebinds and is given the holder rather than an item.
            TYPE_CONNECT_CONTACTS -> ConnectContactsViewHolder(parent, this).also {
                it.containerView.setOnClickListener(
                    ConnectContactsClickListener(false, it.containerView, 500L, false, it)
                )
            }
            TYPE_MAY_KNOW_FRIEND -> MayKnowFriendViewHolder(parent, this)
            TYPE_SPACE -> InviteInAppUserSpaceViewHolder(parent)
            // The search row is the only holder given type, the page this list belongs to.
            TYPE_SEARCH -> InviteSearchViewHolder(parent, type, this).also {
                it.containerView.setOnClickListener(
                    InviteSearchClickListener(false, it.containerView, 500L, false, it)
                )
            }
            else -> throw IllegalStateException("unknown view type")
        }
    }

    /**
     * A position with no item binds nothing. The casts rely on getItemViewType having chosen the
     * holder from the same item, so a mismatch between the two methods shows up here as a
     * ClassCastException. A TipsItem is rewrapped as a SubtitleItem with its tips text, since the
     * subtitle holder binds only SubtitleItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        when (holder) {
            is InviteInAppTitleHolder -> holder.bindTitle(item as TitleItem)
            is InviteInAppSubtitleHolder -> holder.bindSubtitle(
                if (item is TipsItem) SubtitleItem(item.tips) else item as SubtitleItem
            )
            is InviteHomeConnectViewHolder -> holder.item = item as HomeConnectInfo
            is MayKnowFriendViewHolder -> holder.bind(item as UserItem, position)
            is InAppUserInfoViewHolder -> {
                // The icon listeners are rebuilt on each bind because they capture the current
                // LobbyUserInfo; a listener kept from creation would act on the user the recycled
                // holder showed before.
                holder.bindTo(position)
                val invite = holder.containerView.findViewById<View>(R.id.viewRoomInviteIcon)
                // After this cast, item is smart-cast to LobbyUserInfo, so the call-kit listener
                // below receives the same user.
                invite.setOnClickListener(InviteClickListener(false, invite, 500L, false, holder, item as LobbyUserInfo))
                val callKit = holder.containerView.findViewById<View>(R.id.viewRoomCallKitIcon)
                callKit.setOnClickListener(CallKitClickListener(false, callKit, 500L, false, holder, item))
            }
            else -> holder.bindTo(position)
        }
    }

    /**
     * All seven item-change overrides, from here to updateItem, pass straight to
     * operationsDelegate and do not call the BaseAdapter versions.
     */
    override fun updateItemAt(index: Int, item: LobbyItem) {
        operationsDelegate.updateItemAt(index, item)
    }

    override fun removeItemAt(index: Int) {
        operationsDelegate.removeItemAt(index)
    }

    override fun addItems(index: Int, data: List<LobbyItem>) {
        operationsDelegate.addItems(index, data)
    }

    override fun insertItemAt(index: Int, item: LobbyItem) {
        operationsDelegate.insertItemAt(index, item)
    }

    override fun removeItem(item: LobbyItem) {
        operationsDelegate.removeItem(item)
    }

    override fun addItemsWithDedup(index: Int, data: List<LobbyItem>) {
        operationsDelegate.addItemsWithDedup(index, data)
    }

    override fun updateItem(item: LobbyItem) {
        operationsDelegate.updateItem(item)
    }

    /**
     * Values must stay distinct: RecyclerView pools holders by this id and onCreateViewHolder
     * picks the holder by equality.
     */
    companion object {
        const val TYPE_DIVIDER = 0
        const val TYPE_TITLE = 1
        const val TYPE_SUBTITLE = 2
        const val TYPE_WHOLE_VIEW_TITLE = 3
        const val TYPE_METHODS = 4
        const val TYPE_LOADING = 5
        const val TYPE_IN_APP_USER = 6
        const val TYPE_CONTACT_USER = 7
        const val TYPE_HOME_CONNECT = 8
        const val TYPE_CONNECT_CONTACTS = 9
        const val TYPE_MAY_KNOW_FRIEND = 10
        const val TYPE_SPACE = 11
        const val TYPE_SEARCH = 12
    }
}
