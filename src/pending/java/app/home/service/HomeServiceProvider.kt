/*
 * Answers the home module's service interface at the router path "/home/service", mostly by
 * delegating to shared singletons. Friend and online-user queries read HomeFriendsStateManager's
 * maps and lists, "may know" data comes from MayKnowFriendManager, and the current room comes from
 * RoomInfoProvider and the room service. The launch methods build argument bundles and hand them
 * to HomeNavigator or the router. The only state the class owns is friendCount, which is whatever
 * setMyFriendCount last stored. Lookups for users missing from onlineUserMap fall back to false
 * rather than failing.
 */
package app.home.service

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
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.home.AddFriendsFromSource
import com.maverick.base.modules.home.IHomeProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ARouterLazyInitDelegate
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
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/home/service")
class HomeServiceProvider : IHomeProvider {

    /**
     * Held in memory by this instance only, so it reads 0 until setMyFriendCount is called.
     */
    private var friendCount: Int = 0

    override fun init(context: Context) {}

    override fun myCurrentRoomId(): String = RoomInfoProvider.getCurrentRoomId2()

    override fun getMyRoomInfo(): LobbyProto.RoomPB = RoomInfoProvider.buildCurrentRoomInfo().room

    override fun memberCountInMeJoinRoom(): Int {
        val room = HomeFriendsStateManager.friendsPlayingUnits.firstOrNull {
            it.roomId == RoomModule.getService().getCurrentRoomId()
        }
        return room?.sortOrder ?: 0
    }

    override fun showKnockJoinRoomDialog(context: Context, onPositiveClick: () -> Unit, onNegativeClick: () -> Unit) {
        // Shows the locked-room text with a Cancel button in white on the negative side and a
        // Knock button in the highlight colour on the positive side.
        val dialog = CommonHintDialog(context).showDialog(
                context.getResString(R.string.home_enter_locked_room_notification_text),
                context.getResString(R.string.common_cancel),
                context.getResString(R.string.room_knock),
                textNegativeColor = context.getColor(R.color.dialog_color_white),
                textPositiveColor = context.getColor(R.color.default_text_color_highlight)
        )
        // The callbacks are attached after showDialog returns.
        dialog.onPositiveClick = onPositiveClick
        dialog.onNegativeClick = onNegativeClick
    }

    override fun launchCampusRoomErrorTip() = Unit

    override fun myFriendCount(): Int = friendCount

    override fun setMyFriendCount(count: Int) {
        friendCount = count
    }

    override fun getOnlineUserData(): HashMap<String, OnlineData> = HomeFriendsStateManager.onlineUserMap

    override fun getLobbyFragment(): Fragment = HomeFragment()

    override fun getNewsFragment(title: String, body: String, fromNotification: Boolean): Fragment =
        NewsFragment().apply {
            // Bundles the three arguments under these keys; "arg_from_notification" is also the
            // extra key that launchNewsAct passes to the news activity route.
            arguments = bundleOf(
                "title" to title,
                "body" to body,
                "arg_from_notification" to fromNotification,
            )
        }

    override fun launchNewsAct(context: Context, fromNotification: Boolean) {
        // Navigation goes through the router to "/home/act/news" with the flag as a boolean extra;
        // the context argument is not passed along.
        ARouterLazyInitDelegate.get()
            .build("/home/act/news")
            .withBoolean("arg_from_notification", fromNotification)
            .navigation()
    }

    override fun launchMorePartySearch(context: Context) {
        HomeNavigator.navigateMain(R.id.action_global_morePartySearchFragment)
    }

    override fun launchHomeAddFriendFragment(fromSource: AddFriendsFromSource?) {
        // A null source is still placed in the bundle under this key.
        HomeNavigator.navigateMain(R.id.action_global_addFriendsFragment, bundleOf(
            "ARG_ADD_FRIENDS_FROM_SOURCE" to fromSource
        ))
    }

    override fun launchHomeNotificationFragment(data: HomeNotificationData) {
        HomeNavigator.navigateMain(R.id.action_global_homeActivityFragment, bundleOf(
            "ARG_NOTIFY_DATA" to data
        ))
    }

    override fun getMayKnowLobbyFriend(): List<MayKnowBean> = MayKnowFriendManager.friendList

    override fun getMayKnowContactFriend(): List<MayKnowBean> = MayKnowFriendManager.contactList

    override fun getBindPhoneNumberShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.bindPhoneNumberTime

    override fun getConnectContactShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.connectContactFriendTime

    override fun getConnectFacebookShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.facebookTime

    override fun getFindSchoolShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.findSchoolFriendTime

    override fun getFindSnapChatShowTime(): HomeMayKnowShowTime = MayKnowFriendManager.findSnapchatFriendTime

    /**
     * True when the room service reports an active room, or when a remote client room exists with
     * a non-blank id; a null remote room or id counts as not active.
     */
    override fun isInActiveRoom(): Boolean =
        RoomModule.getService().isInActiveRoom() || RoomModule.getService().getRemoteClientRoom()?.roomId?.isNotBlank() == true

    override fun groupRoomInfo(groupId: String): MutableList<LobbyProto.RoomPB> {
        // The list is the one stored in roomsByGroup, not a copy, so the swap below changes the
        // shared state that later callers see; an absent group yields an empty list.
        val rooms: List<LobbyProto.RoomPB> = HomeFriendsStateManager.roomsByGroup[groupId] ?: emptyList()
        // Swap the entry of the room I am in for my own up-to-date room info.
        runCatching {
            // Default-instance entries are skipped, so a placeholder room is never matched and
            // replaced.
            val index = rooms.indexOfFirst {
                it != LobbyProto.RoomPB.getDefaultInstance() && it.roomId == RoomModule.getService().getCurrentRoomId()
            }
            // The entry is replaced only when the stored list really is an ArrayList; any other
            // list is returned untouched, and runCatching discards any exception raised during the
            // lookup or the set.
            if (index >= 0) {
                (rooms as? ArrayList<LobbyProto.RoomPB>)?.set(index, getMyRoomInfo())
            }
        }
        return rooms as MutableList<LobbyProto.RoomPB>
    }

    override fun isRoomLocked(room: LobbyProto.RoomPB, userPB: LobbyProto.UserPB?): Boolean {
        // A room without an id falls back to the user's own lockMyself flag, and a null user
        // counts as unlocked.
        return if (room.roomId.isNullOrBlank()) {
            userPB?.lockMyself ?: false
        } else {
            if (room.roomId == myCurrentRoomId()) {
                false
            } else {
                var friendRoom = false
                var roomLock = false

                if (room.roomLock == 1) {
                    roomLock = true
                } else if (room.groupId.isNotBlank() && !GroupModule.getService().meJoined(room.groupId) && room.roomLock != 0) {
                    friendRoom = true
                }
                // When neither flag is set, HomeFriendsStateManagerFriendRoomLockClosure(room)
                // decides the result.
                roomLock || friendRoom || HomeFriendsStateManagerFriendRoomLockClosure(room)
            }
        }
    }

    override fun isUserOffline(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId]
        // A user missing from the map is not treated as offline.
        return userState != null && userState.offlineState
    }

    override fun canCall(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId]
        // All four conditions must hold: a map entry, canCallKit, a relationship that passes
        // isSpeakerMode, and offlineState; a missing user gives false.
        return userState != null && userState.canCallKit &&
            RoomModeUtils.isSpeakerMode(userState.relationship) && userState.offlineState
    }

    override fun canPoke(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId]
        // Same test as canCall without the canCallKit requirement.
        return userState != null && RoomModeUtils.isSpeakerMode(userState.relationship) && userState.offlineState
    }

    override fun blockedByMe(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId]
        // A missing user gives false, and blockedMe below works the same way.
        return userState?.blockedByMe ?: false
    }

    override fun blockedMe(userId: String): Boolean {
        val userState = HomeFriendsStateManager.onlineUserMap[userId]
        return userState?.blockedMe ?: false
    }

    override fun isBlockState(userId: String): Boolean {
        // Blocking in either direction counts.
        return blockedByMe(userId) || blockedMe(userId)
    }

    override fun clearRollCallCache() {
        // The map and the current id are reset together, so the current id never names an entry
        // that has been cleared.
        RollCallManager.rollCallMap.clear()
        RollCallManager.currentRollCallId = ""
    }

    override fun isCheckInOnTime(): Boolean {
        // On time means less than 300000 ms after the reference time.
        val now = System.currentTimeMillis() - 0L
        return now in 1 until 300000L || System.currentTimeMillis() - 0L in 1 until 300000L
    }

    override fun lastUserFollowingType(userId: String): Int {
        // The type of the user's last following event; -1 means none has been recorded.
        return HomeFriendsStateManager.userCountMap[userId] ?: -1
    }

    override fun getRoomMemberCount(roomId: String?): Int {
        // As in memberCountInMeJoinRoom, a room's sortOrder is its member count; an untracked room
        // counts as 0 members.
        return HomeFriendsStateManager.friendsPlayingUnits.firstOrNull { it.roomId == roomId }?.sortOrder ?: 0
    }

    override fun getShareFriendList(): List<LobbyProto.UserPB> {
        // Keeps only users whose relationship passes isSpeakerMode, in the map's own iteration
        // order, which a HashMap does not fix.
        val entrySet = HomeFriendsStateManager.onlineUserMap.entries
        return entrySet.asSequence().filter { RoomModeUtils.isSpeakerMode(it.value.relationship) }.map { it.value.user }.toList()
    }

    /**
     * Keeps the friend's latest profile-chat message as unread until their profile is opened. The
     * same message recorded again keeps its read flag.
     */
    override fun recordFriendLastProfileChat(userId: String, chatToRecord: LobbyProto.ChatPB) {
        val recorded = MessageReadStateStore.readStates[userId]
        // An unchanged message id returns before anything is written, so neither the entry nor the
        // saved store is touched.
        if (recorded != null && recorded.messageId == chatToRecord.messageId) {
            return
        }
        // A new or different message replaces the whole entry with read set to false, which drops
        // any earlier read flag.
        MessageReadStateStore.readStates[userId] =
            MessageReadStateStore.MessageReadState(userId, chatToRecord.messageId, read = false)
        // The whole store is saved after every change, not only this user's entry.
        MessageReadStateStore.saveReadStates()
    }

    override fun setAuthorFaceBook(isFacebook: Boolean) {
        // Stored straight in app preferences as the flag for whether to show the Facebook option.
        AppPrefs.setNeedShowFacebook(isFacebook)
    }
}
