/*
 * Picks the image download route by SDK level: downloadFileAboveSDK30 from SDK_30 up, and
 * downloadFileBelowSDK30 otherwise. Both calls pass false where the video action passes true.
 */
package com.maverick.common.chat.delegate

import android.os.Build
import com.maverick.base.AppConfig
import kotlinx.coroutines.CoroutineScope

class ChatMsgHandleDelegateSaveImageActionClosure(
    val delegate: ChatMsgHandleDelegate,
    val onlineUrl: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Build.VERSION.SDK_INT >= AppConfig.SDK_30) {
            // A null URL is passed on as an empty string.
            delegate.downloadFileAboveSDK30(onlineUrl ?: "", false)
        } else {
            delegate.downloadFileBelowSDK30(onlineUrl ?: "", false)
        }
    }
}
