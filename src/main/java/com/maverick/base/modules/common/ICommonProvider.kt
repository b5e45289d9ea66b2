/*
 * Declares an ARouter IProvider contract that other modules use to reach shared app features: page
 * launches, navigation state, stored media-play values, follow actions, chat read state and group
 * admin records. It holds no logic itself, so callers get an implementation and call its methods.
 * The group admin methods share one set of records. groupAdminManagerUpdate replaces a group's
 * entries, the two isThisGroup checks read them, and removeOneGroupAdmin and
 * clearAdminForDeleteGroup take entries away for one user or a whole group.
 */
package com.maverick.base.modules.common

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto

interface ICommonProvider : IProvider {
    fun startActiveUserReporting()
    fun onLogoutReset()
    fun getSearchYouTubeKeyContent(): String
    fun launchSomeStepDebug(activity: Activity?)
    fun getFavSticker()

    /**
     * Paired with getLastPlayMediaType, which is where the stored type is read back.
     */
    fun setLastPlayMediaType(type: Int)

    fun getLastPlayMediaType(): Int

    /**
     * Paired with getLastShareScreenBroadcasterId, which is where the stored id is read back.
     */
    fun setLastShareScreenBroadcasterId(id: Int)

    fun getLastShareScreenBroadcasterId(): Int

    fun getMainActivityContext(): BaseActivity?

    /**
     * 检查是否已经预加载好视频内容
     * @param url 需要播放的视频url
     */
    fun isVideoCache(url: String): Boolean

    fun launchPreviewVideoAndPicture(fragment: Fragment,previewData: PreviewExtraData)

    /**
     * Only inviteeUserId is required, so a caller can pass just the invitee and take the empty
     * name, -1 and true defaults.
     */
    fun launchInviteUserToGroup(
        inviteeUserId: String,
        defaultGroupName: String = "",
        maxMembers: Int = -1,
        isSendAppNotice: Boolean = true
    )

    fun launchAppealFragment(context: Context, appealId: String)

    fun removeApplyHistory(chatId: String)

    fun beforeSignUpInviteAmplitude()

    fun launchSignupSelectPhotoAct(ctx: Activity)
    fun launchPopInviteToRoomAct(activity: Activity)
    fun launchPopInviteToRoomSpeakAct(activity: Activity)

    fun currentHomeDestination(): NavDestination?
    fun currentRoomDestination(): NavDestination?

    fun homeNavigateUp()

    fun updateMyOpenAppStreak(myUser: LobbyProto.UserPB)

    fun updateChatsAsAllRead(chat: Chat,isContinue:Boolean)

    /**
     * Follows the user; source names where the follow started, for example "InviteDeepLink".
     */
    fun followAction(uid: String, source: String)

    /**
     * The group admin records: loaded from the database after login, replaced from a group's
     * host and manager ids, and dropped for a group that is deleted.
     */
    fun groupAdminManagerDbInit()

    /**
     * The host id and the manager ids are passed separately, matching the separate owner and admin
     * checks below.
     */
    fun groupAdminManagerUpdate(groupId: String, hostId: String, managers: List<String>)

    fun isThisGroupOwner(groupId: String, uid: String): Boolean

    fun isThisGroupAdmin(groupId: String, uid: String): Boolean

    fun removeOneGroupAdmin(groupId: String, user: User)

    fun clearAdminForDeleteGroup(groupId: String)
    companion object {
        // Route path string for this provider, in ARouter's slash-separated group and name form.
        const val COMMON_SERVICE = "/common/service"
    }
}
