/*
 * Callback that takes a day number and owner id and builds a VideoChatParam for that chat with the
 * captured video info. It hands the param to MsgTaskManager.sendTask, the uploading counterpart of
 * the no-upload closure.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.VideoChatParam

internal class ChatRepositorySendVideoMessageNeedUploadClosure(
    private val videoParamInfo: SendVideoParamInfo
) : (Int, String) -> Unit {
    override fun invoke(dayNumber: Int, ownerId: String) {
        VideoChatParam().let { param ->
            param.setChatId(dayNumber, ownerId)
            param.setMediaInfo(videoParamInfo)
            MsgTaskManager.sendTask(param)
        }
    }
}
