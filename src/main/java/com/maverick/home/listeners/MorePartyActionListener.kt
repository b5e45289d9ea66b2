package com.maverick.home.listeners

import android.content.Context
import com.maverick.base.proto.LobbyProto
import app.home.item.BaseListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.RecentUserListItem
import app.home.item.RecentlyOnlineUserItem
import app.home.item.UserListItem

/**
 * Callbacks from the rows of the home list (HomeAdapter and its view holders); the home fragment
 * implements them through HomeClickDelegate.
 */
interface MorePartyActionListener {
    /**
     * The daily-call row's turn-on button: switches the daily call on (true) or off.
     */
    fun setLoading(loading: Boolean)

    /** A room row was tapped: join the friends' room it shows. */
    fun onJoinFriendRoomWithCell(data: FriendsPlayingListItem)

    /** The row was dismissed ("ignore"). */
    fun onItemSelected(cellEntity: BaseListItem)

    /** The close icon of the native ad row. */
    fun onGoogleAdCloseClick()

    /** The invite button of the daily-call row. */
    fun onShare(context: Context?)

    /** A locked room: ask to knock. */
    fun onKnockApply(room: LobbyProto.RoomPB)

    /** Add a contact suggestion as a friend. */
    fun onRoomAction(cellEntity: UserListItem)

    /** Join an online friend; is60sMode asks for a 60-second room. */
    fun onJoinOnlineFriend(userId: String, is60sMode: Boolean)

    /** Invite (poke) the user with this id. */
    fun onGroupSelected(pairKey: String)

    /** The invite-friends footer. */
    fun onRefresh()

    /** Join an online friend who locked themselves. */
    fun onJoinLockedOnlineFriend(userId: String)

    /** Join the running pop-up party of a group. */
    fun onJoinPopUpPartyGroupRoom(roomId: String)

    /** Share the home video to TikTok. */
    fun onClear()

    /** Snap the user from the peek camera. */
    fun onFilterChanged(recentlyOnlineEntity: RecentlyOnlineUserItem)

    /** Follow a may-know user. */
    fun onSourceClick(recentlySourceEntity: RecentUserListItem)

    /** Open the user's profile. */
    fun onUserClick(userPB: LobbyProto.UserPB)

    /** Invite a phone contact to the app. */
    fun onRoomLongClick(homeMayKnow: UserListItem)

    /** Open a room for a group that is offline. */
    fun onJoinOfflineGroupRoom(data: GroupRecentListItem)

    /** Show the premium details. */
    fun onDismiss()

    /** Share the home video to Snapchat. */
    fun onShow()

    /** Open the chat with this chat id. */
    fun onInvite(context: Context, chatId: String)

    /** Share the home video to Instagram. */
    fun onEmpty()

    /** Add the daily call to the calendar. */
    fun onRetry()
}
