/*
 * Picks the video download route by SDK level: downloadFileAboveSDK30 from SDK_30 up, and
 * downloadFileBelowSDK30 otherwise. Both calls pass true where the image action passes false.
 */
package com.maverick.common.chat.delegate

import android.os.Build
import com.maverick.base.AppConfig
import kotlinx.coroutines.CoroutineScope

class ChatMsgHandleDelegateSaveVideoActionClosure(
    val delegate: ChatMsgHandleDelegate,
    val onlineUrl: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Build.VERSION.SDK_INT >= AppConfig.SDK_30) {
            // A null URL is passed on as an empty string.
            delegate.downloadFileAboveSDK30(onlineUrl ?: "", true)
        } else {
            delegate.downloadFileBelowSDK30(onlineUrl ?: "", true)
        }
    }
}
