/*
 * Suspend function object that waits 40 seconds, then calls
 * PeekDownloadManager.downloadNewPeekOneVideo with mediaBean.
 */
package com.maverick.base.message.download

import kotlinx.coroutines.delay

internal class PeekDownloadListenerRetryDownloadNewPeekOneFileClosure(
    val mediaBean: MediaDownloadBean
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(40000)
        PeekDownloadManager.downloadNewPeekOneVideo(mediaBean)
    }
}
