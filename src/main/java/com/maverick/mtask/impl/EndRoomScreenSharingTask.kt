/*
 * Chat task of type 1016 that carries a host's end-of-screen-sharing message. It is never retried,
 * is hidden from the user, does nothing on start and never reports needing an update. On success
 * and failure it only logs before deferring to BaseChatTask.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.mtask.param.HostEndRoomScreenSharingParam

class EndRoomScreenSharingTask : BaseChatTask<HostEndRoomScreenSharingParam>() {

    override fun getType() = 1016

    override fun shouldRetryTask() = false

    override fun visibleToUser() = false

    override fun onStart() {
        //do nothing
    }

    override fun onFailure() {
        LogUtil.d("HostEndRoomScreenSharingTask", "onFailure: ")
        super.onFailure()
    }

    override fun onSuccess(responseCode: Int) {
        LogUtil.d("HostEndRoomScreenSharingTask", "onSuccess: ")
        super.onSuccess(responseCode)
    }

    override fun needUpdate(): Boolean {
        return false
    }

    /**
     * Malformed JSON yields null instead of throwing, because runCatching captures the parse
     * exception.
     */
    override fun deserializeParam(paramJson: String): HostEndRoomScreenSharingParam? {
        return runCatching { JsonUtils.fromJson(paramJson, HostEndRoomScreenSharingParam::class.java) }
            .getOrNull()
    }
}
