/*
 * Reacts to a recorder's stop callback by matching its output path against the front and rear
 * paths and starting work on an IO coroutine in the recorder's lifecycle scope. For the rear path,
 * it builds a cover and a final video at the same time, then sends both paths as one RollCallVideo
 * on the pending channel. Other paths are ignored.
 */
package com.maverick.peek.record

import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.peek.PeekConfig
import media.recorder.EncoderProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PeekVideoRecorderAttachVideoEncoderHolderClosure(
    val recorder: PeekVideoRecorder
) : EncoderProvider.NoOpRecordingListener() {

    override fun onStopped(mediaRecorder: MediaRecorderBase) {
        // Exceptions thrown here while choosing a branch or launching are caught and dropped, so
        // the callback does not throw them to its caller.
        kotlin.runCatching {
            when {
                mediaRecorder.outputPath == PeekConfig.frontOutputPath -> {
                    val scope = recorder.lifecycleScope
                    scope.launch(
                        Dispatchers.IO,
                        block = PeekVideoRecorderAttachVideoEncoderHolderOnStoppedClosure1x1x1(recorder)
                    )
                }
                mediaRecorder.outputPath == PeekConfig.rearOutputPath -> {
                    val scope = recorder.lifecycleScope
                    scope.launch(Dispatchers.IO) {
                        // getAndSet(false) tests and clears the flag in one step, so only the
                        // first stop after a request is processed.
                        if (!recorder.stopRequested.getAndSet(false)) return@launch

                        // Cover and final video are processed in parallel, then sent together.
                        val coverDeferred = async(
                            block = PeekVideoRecorderAttachVideoEncoderHolderOnStoppedDeferredCoverClosure1x1x2x1(recorder)
                        )
                        val videoDeferred = async {
                            kotlin.runCatching {
                                // A failure here yields an empty video path, and the send still
                                // happens.
                                recorder.postProcessor.createFinalVideo(11, 21)
                            }.getOrDefault("")
                        }

                        val channel = recorder.pendingChannel
                        // Both results are awaited before the send, so each message pairs the
                        // cover and video from the same stop.
                        val cover = coverDeferred.await()
                        val video = videoDeferred.await()
                        channel.send(RollCallVideo(cover, video))
                    }
                }
                else -> {

                }
            }
        }
    }
}
