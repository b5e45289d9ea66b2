/*
 * Declares the contract a home module publishes as an ARouter IProvider, so other modules can
 * reach its fragments and screen launches, and can query its room, friend, block and online state.
 * The companion holds the route paths and argument keys that callers and the implementation must
 * agree on. The methods fall into three groups: ones that return or launch UI, ones that read or
 * set cached counts and show-times, and per-user checks keyed by a userId string.
 */
package com.maverick.base.modules.home

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.HomeMayKnowShowTime
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.OnlineData
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.proto.LobbyProto

import java.util.HashMap

interface IHomeProvider : IProvider {

    companion object {
        /**
         * Path callers hand to ARouter to look up the implementation of this interface.
         */
        const val HOME_SERVICE = "/home/service"
        const val NEWS_ACT = "/home/act/news"

        /**
         * Together with HOME_PREVIEW_HEIGHT this gives a 360:640 frame, which reduces to a 9:16
         * portrait ratio.
         */
        const val HOME_PREVIEW_WIDTH = 360
        const val HOME_PREVIEW_HEIGHT = 640

        /**
         * These are argument keys shared by the sending and receiving sides, and a value stored
         * under any other string is never read.
         */
        const val ARG_NOTIFY_DATA = "ARG_NOTIFY_DATA"
        const val ARG_ADD_FRIENDS_FROM_SOURCE = "ARG_ADD_FRIENDS_FROM_SOURCE"
    }

    fun getLobbyFragment(): Fragment
    /**
     * All three parameters have defaults, so a call with no arguments passes empty strings and
     * showTitle true.
     */
    fun getNewsFragment(newsUrl: String = "", from: String = "", showTitle: Boolean = true): Fragment
    /**
     * fromSource is nullable with HOME as its default, so omitting the argument and passing null
     * explicitly are different cases the implementation must handle.
     */
    fun launchHomeAddFriendFragment(fromSource: AddFriendsFromSource? = AddFriendsFromSource.HOME)
    fun launchNewsAct(context: Context, showTitle: Boolean = true)
    fun launchMorePartySearch(context: Context)
    fun myCurrentRoomId(): String

    fun launchCampusRoomErrorTip()
    /**
     * userPB may be null, so the answer must be defined without a user.
     */
    fun isRoomLocked(roomPB: LobbyProto.RoomPB, userPB: LobbyProto.UserPB?): Boolean

    fun lastUserFollowingType(userId: String): Int
    fun clearRollCallCache()
    fun myFriendCount(): Int
    fun setMyFriendCount(count: Int)
    fun getShareFriendList(): List<LobbyProto.UserPB>
    fun getConnectFacebookShowTime(): HomeMayKnowShowTime
    fun getFindSnapChatShowTime(): HomeMayKnowShowTime
    fun getFindSchoolShowTime(): HomeMayKnowShowTime
    fun getConnectContactShowTime(): HomeMayKnowShowTime
    fun getBindPhoneNumberShowTime(): HomeMayKnowShowTime
    fun setAuthorFaceBook(auth: Boolean)
    /**
     * A null return is part of the contract, and callers must handle it.
     */
    fun getMyRoomInfo(): LobbyProto.RoomPB?
    fun showKnockJoinRoomDialog(activity: Context, sureCallback: () -> Unit, cancelCallback: () -> Unit)
    fun recordFriendLastProfileChat(userId: String, chatPB: LobbyProto.ChatPB)
    fun isCheckInOnTime(): Boolean
    /**
     * roomId may be null, and the returned count must still be defined for that case.
     */
    fun getRoomMemberCount(roomId: String?): Int
    fun getOnlineUserData(): HashMap<String, OnlineData>
    fun groupRoomInfo(groupId: String): List<LobbyProto.RoomPB>
    fun launchHomeNotificationFragment(homeNotificationData: HomeNotificationData)
    fun getMayKnowContactFriend(): List<MayKnowBean>
    fun getMayKnowLobbyFriend(): List<MayKnowBean>
    fun isUserOffline(userId: String): Boolean
    fun blockedByMe(userId: String): Boolean
    fun blockedMe(userId: String): Boolean
    fun isBlockState(userId: String): Boolean
    fun canPoke(userId: String): Boolean
    fun isInActiveRoom(): Boolean
    fun canCall(userId: String): Boolean
    fun memberCountInMeJoinRoom(): Int

}
