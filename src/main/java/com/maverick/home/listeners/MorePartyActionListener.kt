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
 * Callbacks from the more-party screen. Nullable parameters such as text, context, partyId and
 * groupId may arrive as null, so implementations must handle null.
 */
interface MorePartyActionListener {
    fun onFilterChanged(item: RecentlyOnlineUserItem)

    fun onSearchChanged(text: String?)

    fun onSearchSubmit(text: String?)

    fun onClear()

    fun onRefresh()

    fun onInvite(context: Context?, partyId: String?)

    fun onGroupToggle(groupId: String?, isCheck: Boolean)

    fun onGroupSelected(groupId: String?)

    fun onSourceClick(item: RecentUserListItem)

    fun onResultClick(item: GroupRecentListItem)

    fun onRoomClick(room: LobbyProto.RoomPB)

    fun onRoomAction(room: UserListItem)

    fun onRoomLongClick(room: UserListItem)

    fun onItemSelected(item: BaseListItem)

    fun onItemUpdated(item: FriendsPlayingListItem)

    fun onUserClick(user: LobbyProto.UserPB)

    fun onShare(context: Context?)

    fun onRetry()

    fun onEmpty()

    fun onDismiss()

    fun onBack()

    /**
     * True while a load is in progress and false once it ends.
     */
    fun setLoading(isLoading: Boolean)

    fun onShow()
}
