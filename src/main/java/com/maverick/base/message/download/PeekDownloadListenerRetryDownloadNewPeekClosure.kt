/*
 * Suspend function object that waits 40 seconds, then calls
 * PeekDownloadManager.downloadNewPeekTwoVideos with mediaBean.
 */
package com.maverick.base.message.download

import kotlinx.coroutines.delay

internal class PeekDownloadListenerRetryDownloadNewPeekClosure(
    val mediaBean: MediaDownloadBean
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(40000)
        PeekDownloadManager.downloadNewPeekTwoVideos(mediaBean)
    }
}
