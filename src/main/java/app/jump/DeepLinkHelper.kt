package app.jump

import android.content.Context
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.main.MainTab

/**
 * Entry point for the jumps a deep link or a push asks for; the jumps themselves are posted by
 * [PageJumpDelegate] so the main screen is up before they run.
 */
class DeepLinkHelper {

    val tag = "DeepLinkHelper"

    private val pageJump = PageJumpDelegate()

    fun getPageJump(): PageJumpDelegate = pageJump

    fun toRoom(sourceType: String, activityType: String, roomId: String, fromType: Int, toType: Int) {
        pageJump.toRoom(sourceType, activityType, roomId, fromType, toType)
    }

    fun toCampusRoom(
        campusId: Int,
        sourceType: String,
        activityType: String,
        roomId: String,
        fromType: Int,
        toType: Int
    ) {
        pageJump.toCampusRoom(campusId, sourceType, activityType, roomId, fromType, toType)
    }

    fun openUserProfile(context: Context, uid: String) {
        pageJump.toProfile(context, uid)
    }

    /**
     * Opens the main screen on the tab with ordinal [tab] (see [MainTab]).
     */
    fun launchTab(context: Context, tab: Int) {
        MainModule.service.launchMainWithHomeTab(context, MainTab.fromInt(tab))
    }
}
