/*
 * Runs one peek capture as a coroutine sequence: rear recording, camera switch, front recording,
 * completion, then waiting for both finished videos. The state number is read through the
 * recorder's getFrameCount and written to its frameCount. Each step checks the previous state
 * before advancing, so the steps only work in that order. Recorder callbacks report back through
 * the notify methods, whose completion signals travel over two channels that the rear and front
 * steps suspend on. When the job ends for any reason, the channels are recreated and the recorder
 * is released and its encoders prepared again.
 */
package com.maverick.peek.record

import android.util.ArraySet
import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.sleep
import com.maverick.multimedia.media.encoder.MediaEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import recording.RecordPair

/**
 * Drives a peek recording through its states:
 * 0 idle, 1 rear camera recording, 2 switching camera, 3 front camera recording, 4 completed.
 */
class PeekRecordDelegate(private val lifecycleScope: LifecycleCoroutineScope) : RecorderController {

    /**
     * The encoder getters also use this instance as their lock.
     */
    internal val recorder = PeekVideoRecorder(
        AppContext.context,
        lifecycleScope
    )

    interface RecordListener {
        fun onRearCameraStarted() {}

        fun onRearSourceVideoCreated() {}

        fun onFrontCameraStarted() {}

        fun onFrontSourceVideoCreated() {}

        fun onRecordingCompleted() {}

        fun onCameraSwitched() {}

        fun onFinalVideosReady(videoPair: RecordPair) {}
    }

    internal val listeners: ArraySet<RecordListener> = ArraySet()

    internal var peekJob: Job? = null
    /**
     * Default rendezvous channels: a notify call's send suspends until the matching start step
     * receives it. Both are replaced after every peek.
     */
    internal var rearCompletionChannel = Channel<Int>()
    internal var frontCompletionChannel = Channel<Int>()

    /**
     * Needs state 4. Takes the front video from resultChannel first and the rear video from
     * pendingChannel second, then gives every listener one pair.
     */
    internal suspend fun waitForFinalVideos() {
        val recordStatus = currentStatus()
        val frontVideo: RollCallVideo
        val rearVideo: RollCallVideo
        check(recordStatus == 4) { "waitForFinalVideos when status = $recordStatus" }
        with(recorder) {
            frontVideo = resultChannel.receive()
            rearVideo = pendingChannel.receive()
        }

        for (listener in listeners) {
            listener.onFinalVideosReady(RecordPair(frontVideo, rearVideo))
        }
    }

    internal suspend fun startTakingRearCamera() {
        val recordStatus = currentStatus()
        check(recordStatus == 0) { "startTakingRearCamera when status = $recordStatus" }
        // Moves from 0 to 1 before notifying listeners, so callbacks that read the status see the
        // rear state.
        recorder.frameCount.set(1)

        listeners.forEach {
            it.onRearCameraStarted()
        }
        // Holds the sequence here until notifyRearRecordingCompleted sends, so switching cannot
        // begin while the rear recording is still running.
        rearCompletionChannel.receive()
    }

    internal fun currentStatus() = recorder.getFrameCount()

    override val videoEncoder: MediaEncoder?
        get() = videoRecorder()?.let {
            // Returns null both when there is no recorder encoder and when the wrapped encoder is
            // null.
            synchronized(it) {
                it.videoEncoder?.encoder
            }
        }

    override val coverEncoder: MediaEncoder?
        get() = videoRecorder()?.let {
            synchronized(it) {
                it.coverEncoder?.encoder
            }
        }

    internal suspend fun switchCamera() {
        val recordStatus = currentStatus()
        check(recordStatus == 1) { "switchCamera when status = $recordStatus" }
        recorder.frameCount.set(2)

        listeners.forEach {
            it.onCameraSwitched()
        }
        // Suspends for 1400 ms, then calls sleep(200), so the switch step takes at least 1400 ms
        // before the front step starts.
        delay(1400)
        sleep(200)
    }

    override fun notifyRearSourceVideoCreated() {
        // The work is posted to Main, so this call returns before the encoder is stopped or
        // listeners run.
        lifecycleScope.launch(Dispatchers.Main) {
            recorder.stopRequested.set(true)
            recorder.videoEncoder?.stopRecording()
            recorder.videoEncoder = null

            listeners.forEach {
                it.onRearSourceVideoCreated()
            }
        }
    }

    override fun videoRecorder(): PeekVideoRecorder {
        return recorder
    }

    override fun notifyFrontSourceVideoCreated() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Sets the recording flag before stopping and clearing the cover encoder.
            recorder.recording.set(true)
            recorder.coverEncoder?.stopRecording()
            recorder.coverEncoder = null

            listeners.forEach {
                it.onFrontSourceVideoCreated()
            }
        }
    }

    override fun notifyRearRecordingCompleted() {
        // Launched so the recorder's caller is not blocked while the send waits for
        // startTakingRearCamera to receive.
        lifecycleScope.launch {
            rearCompletionChannel.send(1)
        }
    }

    override fun notifyFrontRecordingCompleted() {
        lifecycleScope.launch {
            frontCompletionChannel.send(1)
        }
    }

    internal suspend fun startTakingFrontCamera() {
        val recordStatus = currentStatus()
        check(recordStatus == 2) { "startTakingFrontCamera when status = $recordStatus" }
        recorder.frameCount.set(3)

        listeners.forEach {
            it.onFrontCameraStarted()
        }
        frontCompletionChannel.receive()
    }

    internal fun handleRecordingCompleted() {
        val recordStatus = currentStatus()
        check(recordStatus == 3) { "onRecordingCompleted when status = $recordStatus" }
        // Moves the state from 3 to 4, which is the only state waitForFinalVideos accepts.
        recorder.frameCount.set(4)

        for (listener in listeners) {
            listener.onRecordingCompleted()
        }
    }

    fun takePeek() {
        // A call made while a peek job is still set is ignored.
        if (peekJob == null) {
            peekJob = lifecycleScope.launch {
                // A failed state check skips the remaining steps, and the exception is caught here
                // instead of being rethrown.
                runCatching {
                    LogUtil.d("takeRollCall", "onStart")
                    startTakingRearCamera()
                    LogUtil.d("takeRollCall", "end startRearCameraRecording")
                    switchCamera()
                    LogUtil.d("takeRollCall", "end switchCamera")
                    startTakingFrontCamera()
                    LogUtil.d("takeRollCall", "end startFrontCameraRecording")
                    handleRecordingCompleted()
                    LogUtil.d("takeRollCall", "end handleRecordingCompleted")
                    waitForFinalVideos()
                    LogUtil.d("takeRollCall", "end waitForFinalVideos")
                }
            }.apply {
                // Runs on normal end, caught failure or cancellation. It clears peekJob so
                // takePeek can start again and swaps in fresh channels, so stale signals cannot
                // reach the next peek.
                invokeOnCompletion {
                    LogUtil.d("takeRollCall", "invokeOnCompletion $it")
                    peekJob = null
                    rearCompletionChannel.close()
                    rearCompletionChannel = Channel()
                    frontCompletionChannel.close()
                    frontCompletionChannel = Channel()
                    recorder.release()
                    recorder.prepareEncoders()
                }
            }
        }
    }
}
