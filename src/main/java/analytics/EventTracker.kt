package analytics

import com.maverick.base.thirdparty.amplitude.ShareAmp

/*
 * Reports what the user did to another user (an invite, a call...), by receiver id.
 */
object EventTracker {

    @JvmStatic
    fun trackUserAction(receiverId: String, method: String) =
        ShareAmp.reportInviteToRoomInApp(receiverId, method, null)
}
