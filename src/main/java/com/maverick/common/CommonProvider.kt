/*
 * Implements the cross-module common service interface by forwarding most calls to a manager
 * singleton, a navigation controller or an activity launch in this module. Other modules reach it
 * through the ARouter route "/common/service". The class keeps no fields, so all shared state
 * lives in HomeNavigator, RoomCounters, GroupAdminManager and the other managers it delegates to.
 * Network and database work is started on appScope coroutines and the method returns at once;
 * results reach the UI later, through HomeNavigator navigation or events posted on RxBus.
 */
package com.maverick.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.common.ICommonProvider
import com.maverick.base.modules.common.PreviewExtraData
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.common.follow.FollowUtilFollowActionClosure
import com.maverick.common.group.manager.GroupAdminManager
import com.maverick.common.group.manager.GroupAdminManagerInitDataFromDBClosure2
import com.maverick.common.login.SignupSelectPhotoActivity
import com.maverick.common.picture.PictureClientPreviewActivity
import com.maverick.common.rollcall.RollCallLIkeManager
import com.maverick.common.rollcall.RollCallSendManager
import com.maverick.common.room.manager.RoomCounters
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.common.utils.clipboard.ClipboardMessageHandle
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.common.utils.popwin.PopInviteToRoomActivity
import com.maverick.common.utils.popwin.PopInviteToRoomSpeakActivity
import com.maverick.common.utils.step.DebugSomeStepDialog
import com.maverick.common.utils.timer.ActiveUserReporter
import com.maverick.lobby.R
import app.event.DialogEvent
import app.event.EmptyEvent
import community.banner.HomeNavigator
import app.videocache.VideoCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import streak.OpenAppStreakManager
import java.util.Objects

/**
 *  base模块建立接口ICommonProvider，CommonProvider实现该接口，
 *  其他module通过ARouter查询到这个接口，调用的就是CommonProvider里的实现方法。
 * */
@Route(path = "/common/service")
class CommonProvider : ICommonProvider {
    /**
     * Left empty: ARouter calls this when the provider is first created, and nothing here needs
     * setting up.
     */
    override fun init(context: Context) {
    }


    override fun homeNavigateUp() {
        HomeNavigator.let {
            // A null current destination has a null label, which is not "PlaceholderFragment", so
            // the overlay controller is popped. Only when the overlay shows the placeholder does
            // the main controller go back.
            if (it.overlayNavController.currentDestination?.label != "PlaceholderFragment") {
                it.overlayNavController.navigateUp()
            } else {
                it.mainNavController.navigateUp()
            }
        }
    }

    /**
     * Answers straight from VideoCacheManager for the given path, with no network check.
     */
    override fun isVideoCache(mediaPath: String): Boolean =
        VideoCacheManager.isCached(mediaPath);

    /**
     * Resets per-account state in the sticker, active-user, streak and roll-call managers so the
     * next login starts from a clean cache.
     */
    override fun onLogoutReset() {
        GifListManager.loadFavSticker(true)
        ActiveUserReporter.resetStatus()
        OpenAppStreakManager.resetStatus()
        RollCallLIkeManager.clearCache()
        RollCallSendManager.clearCache()
    }

    override fun startActiveUserReporting() {
        ActiveUserReporter.startInForeground()
    }

    /**
     * Reads RoomCounters.roomCount, the same field the setter below writes.
     */
    override fun getLastPlayMediaType(): Int = RoomCounters.roomCount

    override fun setLastPlayMediaType(type: Int) {
        RoomCounters.roomCount = type
    }

    /**
     * Reads RoomCounters.totalCount, the same field the setter below writes.
     */
    override fun getLastShareScreenBroadcasterId(): Int = RoomCounters.totalCount

    override fun setLastShareScreenBroadcasterId(id: Int) {
        RoomCounters.totalCount = id
    }

    override fun launchSignupSelectPhotoAct(activity: Activity) {
        val intent = Intent(activity, SignupSelectPhotoActivity::class.java)
        activity.let {
            it.startActivity(intent)
            // Passing 0 for both animations right after startActivity makes the new screen appear
            // without a transition.
            it.overridePendingTransition(0, 0)
        }
    }

    override fun launchPreviewVideoAndPicture(fragment: Fragment, data: PreviewExtraData) {
        // An activity that is gone makes this throw with the given message, so the calls below
        // only run with a live activity.
        Objects.requireNonNull(
            fragment?.requireActivity(),
            "Starting the PictureSelector Activity cannot be empty "
        )
        // The preview data travels in the intent extras under the key "preview".
        val intent = Intent(fragment?.requireActivity(), PictureClientPreviewActivity::class.java)
        intent.putExtra("preview", data)
        fragment?.requireActivity()?.startActivity(intent)
    }

    override fun getFavSticker() {
        // Sticker favourites load only when a token exists and the network is up; otherwise the
        // call quietly does nothing.
        if (LoginUtil.hasApiToken() && NetworkUtil.isNetworkAvailable()) {
            GifListManager.loadFavSticker(false)
        }
    }

    override fun launchSomeStepDebug(activity: Activity?) {
        DebugSomeStepDialog(activity).showFullScreen()
    }

    override fun launchAppealFragment(context: Context, groupId: String) {
        // The request runs on appScope, so this returns before the appeal is fetched, and the
        // passed context is not used.
        appScope.launch {
            val response = processApiResponse(
                ApiServices.api.getAppeal(groupId = groupId)
            )
            // Navigation and the RxBus dialog post happen on the main thread, after the API result
            // has been processed off it.
            withContext(Dispatchers.Main) {
                // Only a Success result acts: code SUCCESS opens the appeal screen with the group
                // id and the server message as its content, any other code shows that message in a
                // dialog, and every other result type does nothing.
                when (response) {
                    is ApiResult.Success -> {
                        response.data.let { it ->
                            if (it.code == LobbyProto.ResponseCode.SUCCESS) {
                                HomeNavigator.navigateMain(
                                    R.id.action_global_appealFragment,
                                    bundleOf(
                                        "arg_group_id" to groupId,
                                        "arg_appeal_content" to it.message
                                    )
                                )
                            } else {
                                RxBus.getInstance().post(DialogEvent(it.message))
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun updateMyOpenAppStreak(userPb: LobbyProto.UserPB) {
        OpenAppStreakManager.updateMyOpenAppStreak2(userPb)
    }

    override fun beforeSignUpInviteAmplitude() {
        ClipboardMessageHandle.inviteWithClipboardMessages()
    }

    override fun currentRoomDestination(): NavDestination? =
        HomeNavigator.roomNavController.currentDestination

    override fun currentHomeDestination(): NavDestination? =
        HomeNavigator.mainNavController.currentDestination

    override fun getSearchYouTubeKeyContent(): String = SearchYoutubeManager.lastSearchKeyword

    override fun launchInviteUserToGroup(
        groupId: String,
        venue: String,
        index: Int,
        finishOpenChat: Boolean,
    ) {
        // The bundle carries the group id, the venue and the finish-open-chat flag.
        HomeNavigator.navigateMain(
            R.id.action_global_groupInviteFragment,
            bundleOf(
                "arg_group_id" to groupId,
                "arg_group_member_invite_venue" to venue,
                "arg_group_member_invite_finish_open_chat" to finishOpenChat,
            )
        )
    }

    override fun launchPopInviteToRoomAct(activity: Activity) {
        val intent = Intent(activity, PopInviteToRoomActivity::class.java)
        // REORDER_TO_FRONT brings an existing instance of this activity in the task to the front
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.startActivity(intent)
    }

    override fun launchPopInviteToRoomSpeakAct(activity: Activity) {
        val intent = Intent(activity, PopInviteToRoomSpeakActivity::class.java)
        // Same flag as above, so repeated calls reuse the speak-invite popup already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.startActivity(intent)
    }

    override fun getMainActivityContext(): BaseActivity = HomeNavigator.activity

    override fun removeApplyHistory(roomId: String) {
        SpeakAppliesManager.removeApplyHistory(roomId)
    }


    /**
     * 把这个聊天的未读信息置为0
     *
     * @param chat 具体的聊天
     * @param isReadByMyOtherClient  是否已被我的其他客户端读过，是的话本地也需要刷新ui
     */
    override fun updateChatsAsAllRead(
        chat: Chat,
        isReadByMyOtherClient: Boolean
    ) {
        val chatId = chat.chatId

        // Without an API token the unread count is left as is and only a log line is written.
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info("CommonProvider", "updateChatsAsAllRead()---  没登录 return")
            return
        }
        // TextUtils.isEmpty is true for both null and "", so either stops the call before any
        // coroutine starts.
        if(TextUtils.isEmpty(chatId)){
            LogUtil.info("CommonProvider", "updateChatsAsAllRead()---   chatId null return")
            return
        }
        appScope.launch {
            // The EmptyEvent below is posted only after this call returns, so listeners that
            // refresh on it run after the repository update.
            createChatRepository().updateChatsAsAllRead(chatId)
            if (isReadByMyOtherClient) {
                RxBus.getInstance().post(EmptyEvent())
            }
        }
    }

    override fun followAction(uid: String, source: String) {
        // The follow closure runs as the coroutine body on appScope, so this returns at once.
        appScope.launch(block = FollowUtilFollowActionClosure(uid, source))
    }

    override fun groupAdminManagerDbInit() {
        // Loading admin data from the database runs on the IO dispatcher to keep disk reads off
        // the caller's thread.
        appScope.launch(Dispatchers.IO) {
            GroupAdminManagerInitDataFromDBClosure2().invoke(this)
        }
    }

    override fun groupAdminManagerUpdate(groupId: String, hostId: String, managers: List<String>) {
        GroupAdminManager.updateGroupAdmins(groupId, hostId, managers)
    }

    override fun isThisGroupOwner(groupId: String, uid: String): Boolean =
        GroupAdminManager.isHost(groupId, uid)

    override fun isThisGroupAdmin(groupId: String, uid: String): Boolean =
        GroupAdminManager.isAdmin(groupId, uid)

    override fun removeOneGroupAdmin(groupId: String, user: User) {
        // The single user is wrapped in a one-item list because the manager removes members in
        // batches.
        GroupAdminManager.removeGroupMembers(groupId, listOf(user))
    }

    /**
     * Drops every admin record held for the group.
     */
    override fun clearAdminForDeleteGroup(groupId: String) {
        GroupAdminManager.deleteGroupAdmins(groupId)
    }

}
