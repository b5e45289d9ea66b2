/*
 * Schedules navigation after a push notification is tapped. Most jumps post a task or lambda to
 * the main thread handler after a fixed delay in milliseconds (homeDelay, roomDelay, or 250 for
 * DMs) rather than navigating at once. toRoom, launchDm, toCampusRoom, toHomeAadFriendNotification
 * and toProfile report throwables raised during scheduling to CacheErrorLogger under tag, and the
 * lambda-based jumps have no catch. toFollowerOnline instead asks PushNotificationUtil for the
 * click action and lets NotificationJoinCallback call back into toRoom or launchDm. The tab
 * switches run immediately.
 */
package app.jump

import android.content.Context
import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.MainThreadHandler
import app.chat.format.ChatUtil
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.utils.push.PushNotificationUtil
import community.banner.HomeNavigator

class PageJumpDelegate : PageJumper {
    /**
     * NotificationJoinCallback also logs under this tag, so its log lines and this class's lines
     * share one tag.
     */
    val tag = "PageJumpDelegate"
    val homeDelay = 1200L
    val roomDelay = 1500L
    val dmDelay = 1200L
    override fun toRoom(
        sourceType: String,
        activityType: String,
        roomId: String,
        fromType: Int,
        toType: Int
    ) {
        // The catch only covers posting the task; anything thrown later, when ToRoomTask runs on
        // the main thread, falls outside it.
        try {
            MainThreadHandler.getHandler().postDelayed(
                ToRoomTask(
                    this,
                    sourceType,
                    activityType,
                    roomId,
                    fromType,
                    toType
                ), roomDelay
            )
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "toRoom()---   exception = ", tag)
        }

    }

    fun launchDm(
        context: Context?,
        roomId: String?,
        sourceType: String?,
        pushType: String?,
        activityType: String?,
        eventTime: Long
    ) {
        try {
            // A null or empty roomId, or a null context, means nothing is posted.
            if (TextUtils.isEmpty(roomId) || context == null) {
                return
            }
            // The DM jump waits a fixed 250 ms, shorter than the 1200 ms homeDelay and 1500 ms
            // roomDelay used elsewhere.
            MainThreadHandler.getHandler().postDelayed(
                LaunchDmTask(
                    context,
                    roomId,
                    sourceType,
                    pushType,
                    activityType,
                    eventTime
                ), 250L
            )
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "launchDm()---   exception = ", tag)
        }
    }


    fun toCampusRoom(
        campusId: Int,
        sourceType: String,
        activityType: String,
        roomId: String,
        fromType: Int,
        toType: Int
    ) {
        try {
            // Uses the same roomDelay as toRoom, and additionally passes campusId into the task.
            MainThreadHandler.getHandler().postDelayed(
                CampusRoomTask(
                    this,
                    sourceType,
                    activityType,
                    roomId,
                    fromType,
                    toType,
                    campusId
                ), roomDelay
            )
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "toCampusRoom()---   exception = ", tag)
        }
    }

    fun toHomeAadFriendNotification() {
        try {
            MainThreadHandler.getHandler().postDelayed(HomeAadFriendTask, homeDelay)
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "toHomeAadFriendNotification()---   exception = ", tag)
        }
    }


    fun toProfile(context: Context?, userId: String?) {
        try {
            // TextUtils.isEmpty returns true for null, so both a missing and an empty userId
            // return early.
            if (TextUtils.isEmpty(userId) || context == null) {
                return
            }

            MainThreadHandler.getHandler().postDelayed(ProfileTask(context, userId), homeDelay)
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "toProfile()---   exception = ", tag)
        }
    }

    fun toProfile2(context: Context?, userId: String?) {
        // Identical to toProfile, including the guard, the delay and the error logging.
        toProfile(context, userId)
    }

    fun toProfileVisitors(userId: String?, context: Context?) {
        // No try/catch here; the userId!! below cannot throw, because this check already returned
        // when userId is null.
        if (TextUtils.isEmpty(userId) || context == null) {
            return
        }
        MainThreadHandler.getHandler().postDelayed({
            ProfileModule.service.toProfileActVisitors(
                context, UserProfileIntent(AppUserManager.getUserById(userId!!))
            )
        }, homeDelay)
    }

    /**
     * Opens the group chat [groupId] once the main screen has switched to the chat tab.
     */
    fun toGroup(groupId: String?, context: Context?) {
        if (TextUtils.isEmpty(groupId) || context == null) {
            return
        }
        MainThreadHandler.getHandler().postDelayed({
            // The chat id is built from the GROUP_CHAT ordinal and groupId, and groupId is known
            // to be non-null after the guard above.
            ChatModule.service.launchChatRoom(
                ChatEntity(ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId!!))
            )
        }, homeDelay)
    }

    /**
     * A followed user came online: the server says where to go (their room, a join request or
     * a DM), see [NotificationJoinCallback].
     */
    fun toFollowerOnline(userId: String, firstName: String?, eventTime: Long, context: Context?) {
        LogUtil.info(tag, "toFollowerOnline()---   userId = $userId  name = $firstName")
        // userId is passed both as the lookup id and as the callback's roomId, so the callback's
        // join-request and DM branches both act on this user's id.
        PushNotificationUtil.getPushOnclickAction(
            userId,
            NotificationJoinCallback(this, userId, context, "FromNotifications", eventTime)
        )
    }

    /**
     * The user [pokerUserId] poked the current user: opens the DM with them.
     */
    fun toPoker(pokerUserId: String) {
        // The id is built with the PRIVATE_CHAT type and the poker's id, and there is no null or
        // empty check on it.
        MainThreadHandler.getHandler().postDelayed({
            ChatModule.service.launchDm(
                ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, pokerUserId))
            )
        }, homeDelay)
    }

    fun toHomeActivityNotification() {
        // Same behaviour as toHomeAadFriendNotification.
        toHomeAadFriendNotification()
    }

    /**
     * Birthday push: opens the birthday setting page.
     */
    fun toSimpleBirth() {
        MainThreadHandler.getHandler().postDelayed({
            // runCatching turns a failure while reading HomeNavigator.activity into null, and in
            // that case nothing opens.
            val activity = runCatching { HomeNavigator.activity }.getOrNull()
            if (activity != null) {
                ProfileModule.service.toSettingBirthdayAct(activity)
            }
        }, homeDelay)
    }

    fun toExploreTab(context: Context) {
        // Runs at once, with no delay and no catch, unlike the delayed jumps above.
        MainModule.service.launchMainWithHomeTab(context, MainTab.Explore)
    }

    fun toFeedTab(context: Context) {
        MainModule.service.launchMainWithHomeTab(context, MainTab.Feed)
    }
}
