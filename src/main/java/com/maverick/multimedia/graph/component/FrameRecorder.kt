/*
 * Records media through an EncoderProvider started in onPrepare, and once a DecodeStarted event
 * stops it, passes the source path, video size and frame rate to an optional sink. onPrepare
 * starts the encoder and then blocks on a one-shot latch, which opens when the listener's
 * onReleased or onRelease counts it down. The listener's onStopped does the hand-off only when the
 * stop came from DecodeStarted, then dispatches RecordingCompleted. onStop and onRelease only stop
 * and drop the encoder.
 */
package com.maverick.multimedia.graph.component

import android.content.Context
import androidx.core.os.bundleOf
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.GraphComponent
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.media.MediaRecorderBase
import media.recorder.EncoderProvider
import recording.RecordConfig
import app.decode.DecodeStarted
import app.decode.RecordingCompleted
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.launch
import app.media.pipeline.BundleLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FrameRecorder(
    private val context: Context,
    private val recorderConfig: RecordConfig,
) : GraphComponent() {

    internal var sink: BundleLoader<String>? = null
    internal var encoder: EncoderProvider? = null
    /**
     * Created fresh in each onPrepare and nulled in onRelease, so a later onReleased callback does
     * nothing.
     */
    private var stopLatch: CountDownLatch? = null

    private val encoderStopped = AtomicBoolean(false)
    /**
     * Reset in onPrepare and set only by DecodeStarted, so a stop from onStop or onRelease neither
     * loads the sink nor dispatches RecordingCompleted.
     */
    private val stopRequested = AtomicBoolean(false)

    fun setSink(sink: BundleLoader<String>) {
        this.sink = sink
    }

    override suspend fun onPrepare() {
        stopLatch = CountDownLatch(1)
        stopRequested.set(false)
        encoder = EncoderProvider(context).also {
            it.startRecording(
                recorderConfig,
                encoderListener
            )
        }
        // Wait up to 8 seconds for the encoder to report that it was released.
        stopLatch?.await(8, TimeUnit.SECONDS)
    }

    override suspend fun onStart() {
    }

    override suspend fun onStop() {
        releaseRecordJob()
    }

    override suspend fun onRelease() {
        // Counting down before nulling frees a caller still waiting in onPrepare.
        stopLatch?.countDown()
        stopLatch = null
        releaseRecordJob()
    }

    override suspend fun onEvent(event: MediaLink<MediaData>) {
        if (event is DecodeStarted) {
            stopRequested.set(true)
            encoder?.stopRecording()
        } else if (event is RecordingCompleted) {
            LogUtil.debugWithTag("tag_of_mgraph", "${event.targetFilePath} is created")
        }
    }

    private fun releaseRecordJob() {
        encoder?.stopRecording()
        encoder = null
    }

    private val encoderListener = object : MediaRecorderBase.Listener {
        override fun onStopped(recorder: MediaRecorderBase) {
            encoderStopped.set(true)
            if (stopRequested.get()) {
                // The sink load and the dispatch run in a coroutine on the executor's scope, not
                // inside the listener callback.
                GraphExecutor.scope.launch {
                    // With no sink set, only the completion event is dispatched.
                    sink?.let {
                        it.arguments.putAll(
                            bundleOf(
                                "arg_src_file_path" to recorderConfig.sourceFilePath(),
                                "arg_video_width" to recorderConfig.width,
                                "arg_video_height" to recorderConfig.height,
                                "arg_video_frame_rate" to recorderConfig.frameRate,
                            )
                        )
                        it.load(it.arguments)
                    }
                    dispatch(RecordingCompleted(recorderConfig.sourceFilePath()))
                }
            }
        }

        override fun onReleased(recorder: MediaRecorderBase) {
            stopLatch?.countDown()
        }
    }
}
