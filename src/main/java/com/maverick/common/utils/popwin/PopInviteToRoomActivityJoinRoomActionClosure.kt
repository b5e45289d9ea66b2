/*
 * Callback with no arguments that finishes the invite popup and then logs the call under its tag.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.util.LogUtil

class PopInviteToRoomActivityJoinRoomActionClosure(private val activity: PopInviteToRoomActivity): Function0<Unit> {
    override fun invoke() {
        activity.finish()
        LogUtil.log(activity.logTag(), "onJoinRoomWithRejoinCanceled() called")
    }

}
