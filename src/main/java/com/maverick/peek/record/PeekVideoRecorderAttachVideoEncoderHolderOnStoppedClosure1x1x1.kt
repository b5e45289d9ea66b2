package com.maverick.peek.record

import com.maverick.peek.utils.CoverBitmaps
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PeekVideoRecorderAttachVideoEncoderHolderOnStoppedClosure1x1x1(
    private val recorder: PeekVideoRecorder
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs when the video encoder stops.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only emit once per recording; later stops are ignored.
        if (!recorder.recording.getAndSet(false)) return
        // Cover and video are built in parallel; a failure yields an empty path.
        val cover = scope.async { runCatching { recorder.postProcessor.createVideoCover(CoverBitmaps.rearCover, 17) }.getOrDefault("") }
        val video = scope.async { runCatching { recorder.postProcessor.createFinalVideo(10, 20) }.getOrDefault("") }
        with(recorder) {
            // send suspends until a receiver takes the result, since the channel is unbuffered.
            resultChannel.send(RollCallVideo(cover.await(), video.await()))
        }
    }
}
