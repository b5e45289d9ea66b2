package com.maverick.base.message.download

import com.maverick.base.database.entity.Chat

/**
 * 下载bean
 */
data class MediaDownloadBean (
    val chatId:String,
    val messageIdServer:String,
    val mediaUrl:String,
    val messageIdClient: String,
    val chat: Chat? = null,
    val mediaUrl2:String = ""
)
