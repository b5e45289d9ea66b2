/*
 * Final step of the shared-video flow: it passes the video's path to onSuccess, or passes a
 * failure to onFailure.
 */
package com.maverick.peek.shared

import com.maverick.base.util.LogUtil
import com.maverick.peek.record.RollCallVideo
import kotlinx.coroutines.CoroutineScope

internal class PeekSharedVideoDelegateDispatchResultClosure2(
    private val video: RollCallVideo,
    private val onFailure: ((Throwable) -> Unit),
    private val onSuccess: ((String) -> Unit)
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetFilePath = video.videoPath

        // Null, empty and whitespace-only paths all count as failure, so onSuccess only ever
        // receives a non-blank path.
        if (targetFilePath.isNullOrBlank()) {
            val e = Exception("Failed to generate final shared video")
            onFailure.invoke(e)
        } else {
            LogUtil.debugWithTag("createSharedVideo", "dispatchResult $targetFilePath")
            onSuccess.invoke(targetFilePath)
        }
    }
}
