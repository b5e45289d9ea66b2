/*
 * Drives one shared encoder that records video without audio. startRecording creates that encoder
 * lazily and passes it the listener held in encoderListener, so the listener must be assigned
 * before the call to receive callbacks. stopRecording resets the count, swaps the result channel
 * and stops the encoder. The stop listener reads the flag and the channel.
 */
package com.maverick.peek.shared

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.peek.PeekConfig
import com.maverick.peek.record.RollCallVideo
import com.maverick.peek.utils.PeekVideoPostProcessor
import media.recorder.EncoderProvider
import recording.RecordConfig
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class PeekSharedRecorder(
    val context: Context,
    val scope: LifecycleCoroutineScope
) : DefaultLifecycleObserver {
    internal var encoder: EncoderProvider? = null
    internal var encoderListener: MediaRecorderBase.Listener? = null
    var postProcessor = PeekVideoPostProcessor(context, scope)

    /** Consumed by the encoder listener; a stop is processed only while it is set */
    val finishing = AtomicBoolean(false)

    /** Active count; stopRecording does nothing while it is 0 */
    var activeCount = AtomicInteger(0)
    val currentCount get() = activeCount.get()

    /**
     * This is a default channel, so each send waits until a receiver takes the value.
     */
    var videoChannel = Channel<RollCallVideo>()

    fun startRecording() {
        // An existing encoder is reused, so repeated calls start recording only once until
        // stopRecording clears it.
        val encoderProvider = encoder ?: EncoderProvider(context).also { provider ->
            provider.startRecording(
                RecordConfig.Builder().apply {
                    width = PeekConfig.videoSize.width
                    height = PeekConfig.videoSize.height
                    bitrate = 600 * 1000
                    // Written to PeekConfig.sharedOutputPath.
                    outputDir = AppFileStorage.getPath(12)
                    filePath = PeekConfig.sharedVideoName
                    fileSuffix = PeekConfig.videoFileSuffix
                    hasAudio = false
                }.build(), encoderListener
            )
        }

        encoder = encoderProvider
    }

    fun stopRecording() {
        if (currentCount == 0) return
        activeCount.set(0)
        videoChannel.close()
        // A new channel replaces the closed one so later sends have an open channel, while
        // receivers of the old one see it closed.
        videoChannel = Channel<RollCallVideo>()
        encoder?.stopRecording()
        encoder = null
    }
}
