/*
 * Four-argument deeplink callback that forwards room launch details to postDelayedRoomLaunch. It
 * therefore gets the default page 2 and a 700 ms delay.
 */
package com.maverick.common.component

class BaseSplashActivityHandleDeeplinkClosure5(private val activity: BaseSplashActivity) : Function4<String, String, String, Int, Unit> {
    override fun invoke(sourceType: String, activityType: String, roomId: String, type: Int) {
        activity.postDelayedRoomLaunch(sourceType, activityType, roomId, type)
    }
}
