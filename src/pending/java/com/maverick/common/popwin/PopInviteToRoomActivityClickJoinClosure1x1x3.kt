/*
 * Join-failure callback that logs the failure and closes the invite popup; the network error
 * itself is not read.
 */
package com.maverick.common.popwin

import com.maverick.base.http.Errors
import com.maverick.base.util.Logger

class PopInviteToRoomActivityClickJoinClosure1x1x3(private val activity: PopInviteToRoomActivity) :
    (Errors.NetworkError) -> Unit {
    override fun invoke(e: Errors.NetworkError) {
        Logger.d(activity.logTag(), "onJoinFailed() called")
        activity.finish()
    }
}
