package com.maverick.home

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.room.mode.RoomModeUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.HomeMayKnowShowTime
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.OnlineData
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.kotlin_ext.getResString
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.home.AddFriendsFromSource
import com.maverick.base.modules.home.IHomeProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.rollcall.RollCallManager
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.fragment.NewsFragment
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.home.manager.HomeFriendsStateManagerFriendRoomLockClosure
import com.maverick.home.manager.MayKnowFriendManager
import com.maverick.home.manager.MessageReadStateStore
import com.maverick.home.manager.RoomInfoProvider
import com.maverick.lobby.R
import community.banner.HomeNavigator
import toast.ToastUtils
import java.util.HashMap

/**
 * The home module's service: the Home tab, the screens opened from it, and the friends and rooms
 * state the home list keeps (HomeFriendsStateManager) for the other modules.
 */
@Route(path = IHomeProvider.HOME_SERVICE)
class HomeProvider : IHomeProvider {

    /**
     * My friend count as last reported by the friends list; kept in memory only.
     */
    private var friendCount: Int = 0

    override fun init(context: Context) {}

    override fun getLobbyFragment(): Fragment = HomeFragment()

    override fun getNewsFragment(newsUrl: String, from: String, showTitle: Boolean): Fragment =
        NewsFragment().apply {
            arguments = bundleOf(
                "newsUrl" to newsUrl,
                "from" to from,
                "showTitle" to showTitle,
            )
        }

    /**
     * Without a source the screen is opened as from the home page, since it needs one.
     */
    override fun launchHomeAddFriendFragment(fromSource: AddFriendsFromSource?) {
        HomeNavigator.navigateMain(
            R.id.action_global_addFriendsFragment,
            bundleOf(IHomeProvider.ARG_ADD_FRIENDS_FROM_SOURCE to (fromSource ?: AddFriendsFromSource.HOME))
        )
    }

    /**
     * Opens the news screen with the newest announcement loaded from the server.
     */
    override fun launchNewsAct(context: Context, showTitle: Boolean) {
        ARouterLazyInitDelegate.get()
            .build(IHomeProvider.NEWS_ACT)
            .withBoolean("arg_from_notification", true)
            .withBoolean("showTitle", showTitle)
            .navigation(context)
    }

    override fun launchMorePartySearch(context: Context) {
        HomeNavigator.navigateMain(R.id.action_global_morePartySearchFragment)
    }

    override fun launchHomeNotificationFragment(homeNotificationData: HomeNotificationData) {
        HomeNavigator.navigateMain(
            R.id.action_global_homeActivityFragment,
            bundleOf(IHomeProvider.ARG_NOTIFY_DATA to homeNotificationData)
        )
    }

    override fun myCurrentRoomId(): String = RoomInfoProvider.getCurrentRoomId2()

    /**
     * A campus room could not be joined because the connection failed.
     */
    override fun launchCampusRoomErrorTip() {
        val context = AppContext.getContext()
        ToastUtils.showToast(context, context.getString(R.string.common_connection_failed))
    }

    /**
     * My own room is never locked for me. A room without an id stands for a user who is online
     * without a room; they are locked when they locked themselves. Other rooms are locked when
     * fully locked (1), when they belong to a group I am not in and are not open (0), or when
     * they are friends-only and no speaker in them lets me in.
     */
    override fun isRoomLocked(roomPB: LobbyProto.RoomPB, userPB: LobbyProto.UserPB?): Boolean {
        if (roomPB.roomId.isBlank()) {
            return userPB?.lockMyself ?: false
        }
        if (roomPB.roomId == myCurrentRoomId()) {
            return false
        }
        val roomLock = roomPB.roomLock == 1
        val groupLock = roomPB.groupId.isNotBlank() &&
            !GroupModule.getService().meJoined(roomPB.groupId) &&
            roomPB.roomLock != 0
        return roomLock || groupLock || HomeFriendsStateManagerFriendRoomLockClosure(roomPB)
    }

    /**
     * The type of the user's last following event; -1 means none has been seen.
     */
    override fun lastUserFollowingType(userId: String): Int = HomeFriendsStateManager.userCountMap[userId] ?: -1

    override fun clearRollCallCache() {
        RollCallManager.rollCallMap.clear()
    }

    override fun myFriendCount(): Int = friendCount

    override fun setMyFriendCount(count: Int) {
        friendCount = count
    }

    /**
     * The friends I can share with: known online-state users with a speaker relationship.
     */
    override fun getShareFriendList(): List<LobbyProto.UserPB> =
        HomeFriendsStateManager.onlineUserMap.values
            .filter { RoomModeUtils.isSpeakerMode(it.relationship) }
            .map { it.user }

    override fun getConnectFacebookShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.facebookTime

    override fun getFindSnapChatShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.findSnapchatFriendTime

    override fun getFindSchoolShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.findSchoolFriendTime

    override fun getConnectContactShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.connectContactFriendTime

    override fun getBindPhoneNumberShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.bindPhoneNumberTime

    override fun setAuthorFaceBook(auth: Boolean) {
        AppPrefs.setNeedShowFacebook(auth)
    }

    /**
     * The room I am in as the home list shows it: the active room on this device, or the room
     * this device controls remotely; null when I am in no room.
     */
    override fun getMyRoomInfo(): LobbyProto.RoomPB? = when {
        RoomModule.getService().isInActiveRoom() -> RoomInfoProvider.buildCurrentRoomInfo().room
        RoomModule.getService().isInRemoteClientRoom() -> RoomInfoProvider.buildRemoteRoomInfo().room
        else -> null
    }

    override fun showKnockJoinRoomDialog(activity: Context, sureCallback: () -> Unit, cancelCallback: () -> Unit) {
        CommonHintDialog(activity).showDialog(
            activity.getResString(R.string.home_enter_locked_room_notification_text),
            activity.getResString(R.string.common_cancel),
            activity.getResString(R.string.room_knock),
            negativeTextColor = activity.getColor(R.color.dialog_color_white),
            positiveTextColor = activity.getColor(R.color.default_text_color_highlight)
        ).apply {
            setOnPositiveClick { sureCallback() }
            setOnNegativeClick { cancelCallback() }
        }
    }

    /**
     * Keeps the friend's latest profile-chat message as unread until their profile is opened. The
     * same message recorded again keeps its read flag.
     */
    override fun recordFriendLastProfileChat(userId: String, chatPB: LobbyProto.ChatPB) {
        val recorded = MessageReadStateStore.readStates[userId]
        if (recorded != null && recorded.messageId == chatPB.messageId) {
            return
        }
        MessageReadStateStore.readStates[userId] =
            MessageReadStateStore.MessageReadState(userId, chatPB.messageId, read = false)
        MessageReadStateStore.saveReadStates()
    }

    /**
     * On time while the current roll call (check-in party) has not expired.
     */
    override fun isCheckInOnTime(): Boolean = RollCallManager.isCurrentRollCallValid()

    /**
     * A room's sort order is its occupied seat count; a room the home list does not know counts
     * as empty.
     */
    override fun getRoomMemberCount(roomId: String?): Int =
        HomeFriendsStateManager.friendsPlayingUnits.firstOrNull { it.roomId == roomId }?.sortOrder ?: 0

    override fun getOnlineUserData(): HashMap<String, OnlineData> = HomeFriendsStateManager.onlineUserMap

    /**
     * The rooms of the group, with the entry of the room I am in replaced by my up-to-date room.
     */
    override fun groupRoomInfo(groupId: String): List<LobbyProto.RoomPB> {
        val rooms = HomeFriendsStateManager.roomsByGroup[groupId] ?: return emptyList()
        val myRoom = getMyRoomInfo() ?: return rooms
        val index = rooms.indexOfFirst {
            it != LobbyProto.RoomPB.getDefaultInstance() && it.roomId == myRoom.roomId
        }
        if (index >= 0) {
            rooms[index] = myRoom
        }
        return rooms
    }

    override fun getMayKnowContactFriend(): List<MayKnowBean> = MayKnowFriendManager.contactList

    override fun getMayKnowLobbyFriend(): List<MayKnowBean> = MayKnowFriendManager.friendList

    /**
     * A user the home list has no online state for is not reported as offline.
     */
    override fun isUserOffline(userId: String): Boolean =
        HomeFriendsStateManager.onlineUserMap[userId]?.offlineState ?: false

    override fun blockedByMe(userId: String): Boolean =
        HomeFriendsStateManager.onlineUserMap[userId]?.blockedByMe ?: false

    override fun blockedMe(userId: String): Boolean =
        HomeFriendsStateManager.onlineUserMap[userId]?.blockedMe ?: false

    /**
     * True when the block goes either way.
     */
    override fun isBlockState(userId: String): Boolean = blockedByMe(userId) || blockedMe(userId)

    /**
     * A friend (speaker relationship) who is known to the home list can be poked.
     */
    override fun canPoke(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId] ?: return false
        return RoomModeUtils.isSpeakerMode(userState.relationship)
    }

    /**
     * In a room on this device, or controlling one remotely.
     */
    override fun isInActiveRoom(): Boolean =
        RoomModule.getService().isInActiveRoom() ||
            RoomModule.getService().getRemoteClientRoom()?.roomId?.isNotBlank() == true

    /**
     * A friend can be called when they allow calls and are not in a room.
     */
    override fun canCall(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId] ?: return false
        return userState.canCallKit && RoomModeUtils.isSpeakerMode(userState.relationship) && !userState.isInRoom
    }

    /**
     * The number of members of the room I am in, as the home list knows it.
     */
    override fun memberCountInMeJoinRoom(): Int = getRoomMemberCount(myCurrentRoomId())
}
