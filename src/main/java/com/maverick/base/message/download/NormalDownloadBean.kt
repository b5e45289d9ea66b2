package com.maverick.base.message.download

/**
 * 下载bean
 */
data class NormalDownloadBean (
    val saveUrl:String,
    val mediaUrl:String
)
