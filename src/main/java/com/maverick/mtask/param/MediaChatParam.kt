/*
 * Base for media params. Each subclass supplies generateMediaPb, and generateChatPbInternal builds
 * that MediaPB and sets it on the base chat builder. The MediaPB is skipped when either builder is
 * null.
 */
package com.maverick.mtask.param

import com.maverick.base.proto.LobbyProto

abstract class MediaChatParam : BaseChatParam() {
    override fun generateChatPbInternal(): LobbyProto.ChatPB.Builder? {
        val builder = super.generateChatPbInternal()
        val mediaPBBuilder = generateMediaPb()
        if(mediaPBBuilder!=null && builder != null){
            builder.media = mediaPBBuilder.build()
        }
        return builder
    }
}
