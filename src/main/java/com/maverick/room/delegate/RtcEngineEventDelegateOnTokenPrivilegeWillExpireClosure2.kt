/*
 * Failure callback that logs the given integer under a tag naming the token-fetch failure.
 */
package com.maverick.room.delegate

import com.maverick.base.util.LogUtil

object RtcEngineEventDelegateOnTokenPrivilegeWillExpireClosure2 : (Int) -> Unit {
    override fun invoke(it: Int) {
        LogUtil.debugWithTag(
            "onTokenPrivilegeWillExpire getRTCToken Failure",
            "$it"
        )
    }
}
