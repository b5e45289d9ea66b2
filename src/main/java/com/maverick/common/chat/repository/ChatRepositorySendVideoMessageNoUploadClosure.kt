/*
 * Callback that takes a day number and owner id and builds a VideoNoUploadChatParam for that chat
 * with the captured video info. It hands the param to MsgTaskManager.sendTask, the no-upload
 * counterpart of the VideoChatParam closure.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.VideoNoUploadChatParam

internal class ChatRepositorySendVideoMessageNoUploadClosure(
    private val videoParamInfo: SendVideoParamInfo
) : (Int, String) -> Unit {
    override fun invoke(dayNumber: Int, ownerId: String) {
        VideoNoUploadChatParam().let { param ->
            param.setChatId(dayNumber, ownerId)
            param.setMediaInfo(videoParamInfo)
            MsgTaskManager.sendTask(param)
        }
    }
}
