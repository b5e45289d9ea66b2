package analytics

import com.maverick.base.thirdparty.amplitude.AmplitudeTracker3

/*
 * Reports what the user did to another user (an invite, a call...), by receiver id.
 */
object EventTracker {

    @JvmStatic
    fun trackUserAction(receiverId: String, method: String) =
        AmplitudeTracker3.reportInviteToRoomInApp(receiverId, method, null)
}
