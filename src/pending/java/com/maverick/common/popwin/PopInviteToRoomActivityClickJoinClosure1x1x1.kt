/*
 * No-argument callback that closes the invite popup, then logs the rejoin-canceled message.
 */
package com.maverick.common.popwin

import com.maverick.base.util.Logger

class PopInviteToRoomActivityClickJoinClosure1x1x1(private val activity: PopInviteToRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
        Logger.d(activity.logTag(), "onJoinRoomWithRejoinCanceled() called")
    }
}
