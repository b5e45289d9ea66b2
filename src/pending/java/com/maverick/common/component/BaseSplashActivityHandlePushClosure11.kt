/*
 * Five-argument push callback that passes its own page through to postDelayedRoomLaunch instead of
 * the default 2. The launch runs 700 ms later.
 */
package com.maverick.common.component

class BaseSplashActivityHandlePushClosure11(private val activity: BaseSplashActivity) : Function5<String, String, String, Int, Int, Unit> {
    override fun invoke(sourceType: String, activityType: String, roomId: String, type: Int, page: Int) {
        activity.postDelayedRoomLaunch(sourceType, activityType, roomId, type, page)
    }
}
