/*
 * Callback that takes a day number and owner id, builds a peek message task for that chat with the
 * captured media info, and passes it to MsgTaskManager.sendTask.
 */
package com.maverick.common.chat.repository

import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.MessageNewPeekNoUploadParam
import com.maverick.mtask.param.MessageNewPeekParam
import java.util.concurrent.atomic.AtomicReference

internal class ChatRepositorySendPeekMessageClosure(
    private val needUpload: AtomicReference<Boolean?>,
    private val paramInfo: NewPeekParamInfo
) : (Int, String) -> Unit {
    override fun invoke(dayNumber: Int, ownerId: String) {
        // Both null and false take the no-upload branch. The flag is read on each call, so a value
        // set after construction still picks the param type.
        if (needUpload.get() == true) {
            val newPeekParam = MessageNewPeekParam()
            newPeekParam.setChatId(dayNumber, ownerId)
            newPeekParam.setMediaInfo(paramInfo)
            MsgTaskManager.sendTask(newPeekParam)
        } else {
            val newPeekNoUpParam = MessageNewPeekNoUploadParam()
            newPeekNoUpParam.setChatId(dayNumber, ownerId)
            newPeekNoUpParam.setMediaInfo(paramInfo)
            MsgTaskManager.sendTask(newPeekNoUpParam)
        }
    }
}
