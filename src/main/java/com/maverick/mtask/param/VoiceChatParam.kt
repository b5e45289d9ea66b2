/*
 * Builds a voice message by overriding only generateMediaPb. Once the file has a server key, the
 * audio URL is a fixed CDN prefix plus that key, together with its duration; otherwise the MediaPB
 * stays empty.
 */
package com.maverick.mtask.param

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto.MediaPB
import com.maverick.base.proto.MessageType

class VoiceChatParam : MediaChatParam() {

    override fun generateMediaPb(): MediaPB.Builder {
        val builder = MediaPB.newBuilder()
        if (!TextUtils.isEmpty(sourceKeyServer)) {
            builder.audio = "https://cdn.media.example/" + sourceKeyServer
            builder.length = mediaDuration
        }
        return builder
    }


    override fun getMessageType(): Int {
        return MessageType.MESSAGE_TYPE_VOICE.value
    }

    override fun getTaskType(): Int {
        return 1003
    }

    override fun onAttachToTask() {
        super.onAttachToTask()
        checkSourceFilePath()
    }
}
