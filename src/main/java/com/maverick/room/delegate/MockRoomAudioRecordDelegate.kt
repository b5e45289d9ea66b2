/*
 * Captures stereo 16-bit PCM from the microphone on a background HandlerThread and turns each
 * buffer into a 0..1 volume passed to onVolumeChanged. startRecording builds the AudioRecord and
 * the thread, then posts message 2 to a main-looper handler that waits until the service reports
 * no audio configs before starting capture and posting message 1, which runs the read loop on the
 * record thread. isRecording guards start and stop against repeat calls, while isCapturing keeps
 * the loop alive. stopRecording clears isCapturing first so the thread can finish before the
 * recorder is released.
 */
package com.maverick.room.delegate

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioRouting
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.common.math.LongMath
import com.maverick.base.modules.MainModule
import com.maverick.base.util.LogUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.log10

@SuppressLint("MissingPermission")
class MockRoomAudioRecordDelegate(
    private val sampleRate: Int = 44100,
    private val onVolumeChanged: ((Float) -> Unit)? = null,
) :
    RoomRecordingController, AudioRouting.OnRoutingChangedListener {

    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }

    private var recordThread: HandlerThread? = null
    private var recordHandler: Handler? = null

    private var audioRecord: AudioRecord? = null
    @Volatile
    private var isRecording = false
    /**
     * Set on the main looper and read by the record thread's loop on every pass, so it must be
     * volatile.
     */
    @Volatile
    private var isCapturing = false

    private val channelMask =
        AudioFormat.CHANNEL_IN_STEREO
    private val audioEncoding = AudioFormat.ENCODING_PCM_16BIT
    private val bufferSize by lazy {
        AudioRecord.getMinBufferSize(
            sampleRate,
            channelMask,
            audioEncoding
        )
    }

    /**
     * Null when the minimum buffer size is a negative error code, since the array constructor then
     * throws; the loop then reads nothing and reports no volume.
     */
    private val audioBuffer: ByteArray? = runCatching {
        ByteArray(bufferSize)
    }.getOrNull()

    override fun stopRecording() {
        runCatching {
            if (isRecording) {
                LogUtil.debugWithTag(
                    "mock",
                    "stopRecording mock"
                )
                // Cleared before quitting so the loop in message 1 ends; join then waits for that
                // thread, so the recorder is not released during a read.
                isCapturing = false
                // Drops any pending message 2, so a delayed start cannot fire after stopping.
                controlHandler.removeCallbacksAndMessages(null)
                recordThread?.quitSafely()
                recordThread?.join()
                audioRecord?.removeOnRoutingChangedListener(this)
                audioRecord?.release()
                audioRecord = null
                isRecording = false
            }
        }
    }

    override fun startRecording() {
        runCatching {
            if (!isRecording) {
                LogUtil.debugWithTag(
                    "mock",
                    "startRecording mock"
                )
                // Set early; if any step below throws, onFailure resets it so a later call can
                // retry.
                isRecording = true
                val audioFormat: AudioFormat = AudioFormat.Builder()
                    .setEncoding(audioEncoding)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelMask)
                    .build()

                audioRecord = AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setBufferSizeInBytes(bufferSize)
                    .build()
                // Routing callbacks arrive on the main looper through controlHandler.
                audioRecord?.addOnRoutingChangedListener(this, controlHandler)

                recordThread = HandlerThread("MockAudioRecordThread")
                recordThread?.start()
                val thread = object : Handler(recordThread!!.looper) {
                    override fun handleMessage(msg: Message) {
                        // Message 1 occupies this thread in a loop until isCapturing is cleared.
                        if (msg.what == 1) {
                            while (isCapturing) {
                                runCatching {
                                    audioBuffer?.let { buffer ->
                                        val bytesRead =
                                            audioRecord?.read(buffer, 0, bufferSize) ?: 0
                                        // Squares every sample in the buffer and divides by
                                        // bytesRead / 2, the number of samples read, giving the
                                        // mean square; e.g. 2048 bytes whose squares sum to
                                        // 1.024e9 give 1e6, which is 60 dB below.
                                        val amplitude =
                                            ByteBuffer
                                                .wrap(buffer)
                                                .order(ByteOrder.LITTLE_ENDIAN)
                                                .let {
                                                    var sum = 0.0
                                                    while (it.hasRemaining()) {
                                                        val sample: Short =
                                                            it.getShort()
                                                        sum += (sample * sample).toDouble()
                                                    }
                                                    sum
                                                } / bytesRead * 2.0
                                        // Level in decibels, negative or undefined values count as silence
                                        val volume = (10.0 * log10(amplitude))
                                            .let { if (it > 0.0) it else 0.0 }
                                        // Truncates the decibel level to a whole number, e.g. 60.7
                                        // becomes 60.
                                        val v = volume.toFloat().toLong()
                                        // Cubic curve scaled into 0..1: 60 dB gives 216000 /
                                        // 750000 = 0.288, 90 dB gives 0.972, and 91 dB or more
                                        // clamps to 1.
                                        onVolumeChanged?.invoke(
                                            (LongMath.pow(v, 3) / 750_000f)
                                                .coerceAtLeast(0f)
                                                .coerceAtMost(1f)
                                        )
                                    }
                                }.onFailure {
                                    LogUtil.debugWithTag("mock", "recordAudio error: $it")
                                }
                            }
                        }
                    }
                }
                recordHandler = thread
                // Clears stale start messages before posting a fresh one.
                controlHandler.removeCallbacksAndMessages(null)
                controlHandler.sendEmptyMessage(2)
            }
        }.onFailure {
            LogUtil.debugWithTag("mock", "startRecording error: $it")
            audioRecord?.release()
            audioRecord = null
            isRecording = false
        }
    }

    private val controlHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 2) {
                    // Capture begins only once the service reports no audio configs; otherwise it
                    // polls again every 60 ms.
                    if (MainModule.service.getAudioConfigs().isEmpty()) {
                        audioRecord?.startRecording()
                        isCapturing = true
                        recordHandler?.sendEmptyMessage(1)
                    } else {
                        sendEmptyMessageDelayed(2, 60)
                    }
                }
            }
        }

    override fun onRoutingChanged(router: AudioRouting?) {
        LogUtil.debugWithTag(
            "mock",
            "onRoutingChanged device: ${router?.preferredDevice?.productName}"
        )
    }

    /**
     * Only logs and delegates to stopRecording.
     */
    override fun release() {
        LogUtil.debugWithTag(
            "MockRoomAudioRecordDelegate",
            "release"
        )
        stopRecording()
    }
}
