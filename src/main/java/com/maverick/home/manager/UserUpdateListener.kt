/*
 * Declares the callbacks for home rows and events, covering joining rooms, knocking, inviting,
 * poking, following, ignoring and calling users. Callers pass ids, list items or raw RoomPB
 * objects, and the implementation decides what each action does.
 */
package com.maverick.home.manager

import android.content.Context
import app.home.item.BaseListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.RecentUserListItem
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto
import app.event.RoomRequestAcceptedEvent

/**
 * The actions the home screen runs for its rows and events; HomeViewActionManager carries them
 * out.
 */
interface UserUpdateListener {
    fun onSwitchDailyCall(checked: Boolean)

    fun onCreateGroupRoom(bean: GroupRecentListItem)

    fun onIgnore(item: BaseListItem)

    fun showInvite(activity: BaseActivity, from: Int)

    fun onRoomRequestOk(event: RoomRequestAcceptedEvent, activityJoinOnlineFriends: String)

    /**
     * Takes only a user id plus flags. joinOnlineFriend takes a Context and no flags.
     */
    fun onJoinOnlineFriend(userId: String, checkUserInRoomForKnock: Boolean, is60sMode: Boolean)

    /**
     * Takes the whole list item, while onJoinFriendRoom takes a raw RoomPB and a reportActivity
     * string.
     */
    fun onJoinFriendRoomWithCell(homeOnlineRoom: FriendsPlayingListItem)

    fun onJoinFriendRoom(room: LobbyProto.RoomPB, reportActivity: String)

    fun onKnockApply(context: Context, room: LobbyProto.RoomPB)

    fun joinOnlineFriend(context: Context, userId: String)

    fun onPokeUser(userIdWillInvited: String, ampFrom: String)

    fun followUser(item: RecentUserListItem)

    fun onJoinPopUpPartyGroupRoom(roomId: String)

    /**
     * Takes a stored Group entity, while onJoinPopUpPartyGroupRoom takes only a room id.
     */
    fun onOpenGroupRoomBySearch(group: Group)

    /**
     * Calls the user: by phone when isSipCall is set, otherwise in the app.
     */
    fun onCallMoreUser(userPB: LobbyProto.UserPB, isSipCall: Boolean)
}
