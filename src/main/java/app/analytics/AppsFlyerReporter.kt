/*
 * Sends AppsFlyer analytics events through the shared AppsFlyerLib instance, each with a small
 * ArrayMap of parameters, and logs every call. Of the three reporters, only enterRoomReport checks
 * isSignedUpWithin24Hours, which compares SignupManager's sign-up time with the clock.
 */
package app.analytics

import android.util.ArrayMap
import com.appsflyer.AppsFlyerLib
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import signup.SignupManager

object AppsFlyerReporter {
    var TAG = "AppsflyerReport"
    fun isSignedUpWithin24Hours(): Boolean {
        val curentime: Long = System.currentTimeMillis()
        val signupTime: Long = SignupManager.signupTime
        LogUtil.info(TAG, "signUpIn24hour()---   signupTime =  $signupTime ")
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a sign-up three hours ago (10,800,000 ms)
        // passes, while a signupTime of 0 or below always fails.
        return signupTime > 0 && curentime - signupTime <= (24 * 60 * 60 * 1000)
    }

    /**
     *appsflyer 上报成功hangout
     **/
    fun reportSuccessfulHangout(duration:Long,room: LobbyProto.RoomPB){
        LogUtil.info(TAG,"successfulHangoutReport: duration = $duration  roomId = ${room.roomId}")
        // The threshold is 15 * 60 = 900 in the units of duration, so 899 sends nothing, and
        // neither does a blank roomId.
        if (duration >= 15 * 60 && room.roomId.isNotBlank()) {
            val eventValue: MutableMap<String, Any> = ArrayMap()
            eventValue["duration"] = duration

            AppsFlyerLib.getInstance().logEvent(AppContext.context, "Log_SH", eventValue)
            LogUtil.info(TAG, "successfulHangoutReport()---   成功hangout  ")
        }
    }

    /**
     * Reports entering a room with the room's game name; like the other AppsFlyer events it is
     * sent only during the first 24 hours after sign-up.
     */
    fun enterRoomReport(gameName: String?) {
        if (!isSignedUpWithin24Hours()) {
            LogUtil.info(TAG, "enterRoomReport()---   注册超过24小时, return")
            return
        }
        val eventValue: MutableMap<String, Any> = ArrayMap()
        // The map holds non-null values, so a missing game name is sent as an empty string.
        eventValue["game_name"] = gameName ?: ""
        AppsFlyerLib.getInstance().logEvent(AppContext.context, "Log_ER", eventValue)
        LogUtil.info(TAG, "enterRoomReport()---   gameName = $gameName")
    }

    /** Reports the app being used today (daily active user). */
    fun dauReport() {
        AppsFlyerLib.getInstance().logEvent(AppContext.context, "Log_DAU", null)
        LogUtil.info(TAG, "dauReport()---")
    }
}
