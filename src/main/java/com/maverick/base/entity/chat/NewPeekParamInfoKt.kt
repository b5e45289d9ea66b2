@file:JvmName("NewPeekParamInfoKt")

package com.maverick.base.entity.chat

import app.chat.format.ChatUtil

// Roll call type 1 needs no upload once both rear paths are already remote
fun NewPeekParamInfo.needUpload(): Boolean =
    !(ChatUtil.isHttpUrl(rearVideoPath) && ChatUtil.isHttpUrl(rearCoverPath) &&
            ChatUtil.isHttpUrl(frontVideoPath) && ChatUtil.isHttpUrl(frontCoverPath))
            && !(rollCallType ==1 && ChatUtil.isHttpUrl(rearVideoPath) && ChatUtil.isHttpUrl(rearCoverPath))
