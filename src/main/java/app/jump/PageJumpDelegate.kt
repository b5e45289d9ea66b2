package app.jump

import android.content.Context
import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.MainThreadHandler

/**
 * Every jump is posted to the main thread after a delay, so callers return before the page opens;
 * failures while posting are logged, not thrown.
 */
class PageJumpDelegate : PageJumper {
    val tag = "PageJumpDelegate"
    /**
     * Delays in milliseconds: home and profile 1200, room 1500. dmDelay is not read below;
     * launchDm uses 250 directly.
     */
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
            // An empty or null roomId or a missing context drops the request without logging.
            if (TextUtils.isEmpty(roomId) || context == null) {
                return
            }
            // The DM opens after 250 ms, sooner than the room and home jumps.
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
            // Uses the same 1500 ms delay as toRoom; the campus id is carried as an extra
            // argument.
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
            // An empty or null userId or a missing context drops the request without logging.
            if (TextUtils.isEmpty(userId) || context == null) {
                return
            }

            MainThreadHandler.getHandler().postDelayed(ProfileTask(context, userId), homeDelay)
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "toProfile()---   exception = ", tag)
        }
    }


}
