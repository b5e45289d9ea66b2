/*
 * Runs two encoders that record the same frame size into separate outputs, one with the cover
 * frame rate and bitrate and one with the video frame rate and bitrate, both without audio.
 * prepareEncoders creates and starts each encoder only when it is missing. Shared state covers the
 * recording and stop flags, a frame counter, two channels and the static cover bitmaps in
 * CoverBitmaps. release resets all of it and stops both encoders, so the next prepareEncoders call
 * starts fresh.
 */
package com.maverick.peek.record

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.peek.PeekConfig
import com.maverick.peek.utils.CoverBitmaps
import com.maverick.peek.utils.PeekVideoPostProcessor
import media.recorder.EncoderProvider
import recording.RecordConfig
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class PeekVideoRecorder(val context: Context, val lifecycleScope: LifecycleCoroutineScope) : DefaultLifecycleObserver {

    /**
     * Handed to startRecording when each encoder is created, so set it before prepareEncoders.
     * Reassigning it later does not change the listener an encoder already received.
     */
    var mediaListener: MediaRecorderBase.Listener? = null

    var coverEncoder: EncoderProvider? = null
    var videoEncoder: EncoderProvider? = null

    var postProcessor: PeekVideoPostProcessor = PeekVideoPostProcessor(context, lifecycleScope)
    val recording = AtomicBoolean()
    val stopRequested = AtomicBoolean()

    /**
     * Created with no capacity argument, so a send suspends until a receiver takes the value.
     * release replaces both channels, so code holding an old reference sees a cancelled channel.
     */
    var resultChannel = Channel<RollCallVideo>()
    var pendingChannel = Channel<RollCallVideo>()

    fun getFrameCount(): Int = frameCount.get()
    /**
     * Read through getFrameCount; release sets it back to zero.
     */
    internal var frameCount = AtomicInteger()
    fun prepareEncoders() {
        // The elvis keeps an existing encoder, so repeated calls start each encoder once until
        // release clears it.
        coverEncoder = coverEncoder ?: EncoderProvider(context).apply {
            val config = RecordConfig.Builder().run {
                width = PeekConfig.videoSize.width
                height = PeekConfig.videoSize.height
                outputDir = AppFileStorage.getRecordFile(10)
                filePath = PeekConfig.primaryVideoName
                fileSuffix = PeekConfig.videoFileSuffix
                frameRate = PeekConfig.coverVideoFps
                bitrate = PeekConfig.coverVideoBitrate
                hasAudio = false
                build()
            }
            startRecording(config, mediaListener)
        }

        videoEncoder = videoEncoder ?: EncoderProvider(context).apply {
            val config = RecordConfig.Builder().run {
                width = PeekConfig.videoSize.width
                height = PeekConfig.videoSize.height
                outputDir = AppFileStorage.getRecordFile(11)
                filePath = PeekConfig.secondaryVideoName
                fileSuffix = PeekConfig.videoFileSuffix
                frameRate = PeekConfig.videoFps
                bitrate = PeekConfig.videoBitrate
                hasAudio = false
                build()
            }
            startRecording(config, mediaListener)
        }
    }

    fun release() {
        // With no counted frames and no prepared encoders this returns early, leaving channels,
        // covers and flags as they are.
        if (getFrameCount() == 0 && coverEncoder == null && videoEncoder == null) return
        frameCount.set(0)
        // Cancelling the old channels ends any send or receive still waiting on them before the
        // fresh channels replace them.
        resultChannel.cancel()
        pendingChannel.cancel()
        resultChannel = Channel()
        pendingChannel = Channel()
        CoverBitmaps.rearCover = null
        CoverBitmaps.frontCover = null
        recording.set(false)
        stopRequested.set(false)
        coverEncoder?.stopRecording()
        coverEncoder = null
        videoEncoder?.stopRecording()
        videoEncoder = null
    }
}
