package com.maverick.peek.record

import com.maverick.peek.utils.CoverBitmaps
import kotlinx.coroutines.CoroutineScope

/**
 * Front cover counterpart of the rear cover step, using index 18 instead of 17.
 */
internal class PeekVideoRecorderAttachVideoEncoderHolderOnStoppedDeferredCoverClosure1x1x2x1(
    private val recorder: PeekVideoRecorder
) : suspend (CoroutineScope) -> String {

    // Builds the front cover; a failure yields an empty path.
    override suspend fun invoke(scope: CoroutineScope): String =
        runCatching { recorder.postProcessor.createVideoCover(CoverBitmaps.frontCover, 18) }
            .getOrDefault("")
}
