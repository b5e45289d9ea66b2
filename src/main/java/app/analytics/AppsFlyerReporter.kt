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
        val signupTime: Long = SignupManager.instance.signupTime
        LogUtil.info(TAG, "signUpIn24hour()---   signupTime =  $signupTime ")
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a signup exactly 24 hours ago still counts; a
        // signupTime of 0 or less is treated as never signed up and returns false.
        return signupTime > 0 && curentime - signupTime <= (24 * 60 * 60 * 1000)
    }

    /**
     *appsflyer 上报成功hangout
     **/
    fun reportSuccessfulHangout(duration:Long,room: LobbyProto.RoomPB){
        LogUtil.info(TAG,"successfulHangoutReport: duration = $duration  roomId = ${room.roomId}")
        // Duration is compared in seconds here: 15 * 60 = 900, so a 900-second hangout is reported
        // and 899 is not; rooms with a blank id are never reported.
        if (duration >= 15 * 60 && room.roomId.isNotBlank()) {
            val eventValue: MutableMap<String, Any> = ArrayMap()
            // The event carries only the duration; the room id is used for the check above and the
            // log, not sent.
            eventValue["duration"] = duration

            AppsFlyerLib.getInstance().logEvent(AppContext.instance(), "Log_SH", eventValue)
            LogUtil.info(TAG, "successfulHangoutReport()---   成功hangout  ")
        }
    }
}
