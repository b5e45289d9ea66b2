/*
 * Callback for a failed join: it logs and finishes the invite popup, ignoring the details of the
 * network error.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.http.Errors
import com.maverick.base.util.LogUtil

class PopInviteToRoomActivityJoinRoomActionClosure3(private val activity: PopInviteToRoomActivity): Function1<Errors.NetworkError, Unit> {
    override fun invoke(error: Errors.NetworkError) {
        LogUtil.log(activity.logTag(), "onJoinFailed() called")
        activity.finish()
    }

}
