/*
 * Handles the shared encoder's stop callback. For the shared output path with the finishing flag
 * set, it builds the final shared video on an IO coroutine and sends it with an empty cover path.
 */
package com.maverick.peek.shared

import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.peek.PeekConfig
import com.maverick.peek.record.RollCallVideo
import media.recorder.EncoderProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PeekSharedRecorderAttachVideoEncoderHolderClosure(
    val recorder: PeekSharedRecorder
) : EncoderProvider.NoOpRecordingListener() {

    override fun onStopped(mediaRecorder: MediaRecorderBase) {
        when (mediaRecorder.outputPath) {
            PeekConfig.sharedOutputPath -> {
                recorder.scope.launch(Dispatchers.IO) {
                    // Process only while the flag is set; it is cleared here
                    if (!recorder.finishing.getAndSet(false)) return@launch

                    val videoDeferred = async {
                        kotlin.runCatching {
                            // Any failure becomes an empty video path, so a result is still sent.
                            recorder.postProcessor.createFinalSharedVideo()
                        }.getOrDefault("")
                    }

                    // The channel is read only here, so a replacement installed by stopRecording
                    // before this point receives the result.
                    val channel = recorder.videoChannel
                    channel.send(RollCallVideo(coverPath = "", videoPath = videoDeferred.await()))
                }
            }
            else -> {}
        }
    }
}
