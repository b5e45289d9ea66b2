package com.maverick.chat.delegate

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Message
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import java.io.File

class AudioRecordDelegate(internal val context: Context) {
    var listener: AudioRecordListener? = null
    var viewModel: ChatRoomViewModel? = null
    private var lastPauseTime: Long = 0
    private var pausedDuration: Long = 0
    internal var recordStartTime: Long = 0
    private var mediaRecorder: MediaRecorder? = null
    private var outputPath: String? = null
    var isCancelled = false
    var isRecording = false
    var isSubscribed = false
    /** The record permission request made on the first touch; cleared when it is denied. */
    var permissionRequest: PermissionRequest? = null

    /** While false the record button ignores touches. */
    var enabled = true

    /** Where the finger went down, to tell a slide up that cancels. */
    var startY = 0f

    /** When the finger went down (ms), -1 after it lifted. */
    var touchDownTime = 0L

    /** When the last "mic not available" toast showed (ms). */
    var lastToastTime = 0L

    @set:JvmName("setCancelledValue")
    var cancelled: Boolean
        get() = isCancelled
        set(value) {
            isCancelled = value
        }

    val recording: Boolean
        get() = isRecording
    private var amplitude: Float = 0.toFloat()
    private var timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // recordStartTime is set only here, so durations count from the last message this
            // handler got.
            recordStartTime = System.currentTimeMillis()
            listener?.onRecordingStarted()
            listener?.onRecordingTick()
        }
    }
    private val amplitudeHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Polling ends once recording stops, and queued polls are dropped.
            if (!isRecording) {
                removeMessages(0)
                return
            }
            mediaRecorder?.let {
                val maxAmplitude = it.maxAmplitude
                // Values of 0 or 1 are skipped because log10 of them is minus infinity or 0. For
                // example, maxAmplitude 1000 gives log10 = 3, so 96 is reported as 1.96; 32767
                // gives 144, reported as 2.44.
                if (maxAmplitude > 1) {
                    val amplitude =
                        ((Math.log10(maxAmplitude.toDouble()) * 32).toInt())
                    // level mapped onto a scale that starts at 1
                    listener?.onAmplitudeChanged(amplitude * 1.0f / MAX_AMPLITUDE_SCALE + 1.0f)
                }
                val now = System.currentTimeMillis()
                val recordDuration = now - recordStartTime
                // This is reported before the cap check, so the last value can be slightly
                // negative.
                listener?.onRemainingTimeChanged(MAX_DURATION_MILLIS - recordDuration)
                if (recordDuration > MAX_DURATION_MILLIS) {
                    // Passing false sends the capped recording instead of deleting it.
                    cancelRecording(false)
                } else {
                    val id = 0
                    // While recording, the handler polls every 50 ms.
                    sendEmptyMessageDelayed(id, POLL_INTERVAL_MILLIS.toLong())
                }
            }?: kotlin.run {
                return
            }
        }
    }

    /**
     * Whether it can record audio.
     */
    fun canStartRecording(): Boolean {
        return !RoomModule.getService().isInActiveRoom()
    }

    fun canRecord(): Boolean = canStartRecording()

    /** Starts recording after the hold delay. */
    val handler: Handler
        get() = timerHandler

    /** Polls the level and ends recording at the time limit. */
    val timeoutHandler: Handler
        get() = amplitudeHandler

    fun stopRecording(isCancel: Boolean) {
        if (isRecording) {
            try {
                // stop() can throw, for example when almost nothing was recorded. The error is
                // swallowed, and the recorder is still released and cleared.
                mediaRecorder?.stop()
            } catch (t: Throwable) {
            } finally {
                mediaRecorder?.release()
                mediaRecorder = null
            }
        }
        isRecording = false
        listener?.onRecordingStopped()

        val file = File(outputPath)
        if(!file.exists() || !file.isFile){
            return
        }

        if (isCancel) {
            file.delete()
        } else {
            val duration = System.currentTimeMillis() - recordStartTime
            // The duration is clamped to between 1 s and 60 s, then truncated to whole seconds.
            // For example, 450 ms gives 1, 2500 ms gives 2 and 75000 ms gives 60.
            val successDuration =
                Math.max(SECOND_MILLIS, Math.min(duration, MAX_DURATION_MILLIS)) / 1000
            viewModel?.sendVoiceMessage(file.absolutePath, successDuration.toInt())
        }
    }

    fun startRecording() {
        if (isRecording) {
            return
        }
        DensityUtil.vibrate(30L)
        // Names are in whole seconds, so two recordings started in the same second share one path.
        val fileName = System.currentTimeMillis() / 1000
        val storagePermission =
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val musicBase = Environment.DIRECTORY_MUSIC
        // Without storage permission the file goes under filesDir/Music.
        val musicRoot = if (storagePermission) {
            context.getExternalFilesDir(musicBase)
        } else {
            context.filesDir
        }
        var musicDirectory: File = musicRoot!!
        if (!storagePermission) {
            musicDirectory = File(musicRoot, musicBase)
        }
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs()
        }
        kotlin.run { outputPath = File(musicDirectory, "$fileName.m4a").absolutePath }
        mediaRecorder = MediaRecorder()
        try {
            mediaRecorder?.let {
                it.setAudioSource(MediaRecorder.AudioSource.MIC)
                it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                it.setAudioEncodingBitRate(48000)
                it.setAudioSamplingRate(44100)
                it.setOutputFile(outputPath)
                it.prepare()
                it.start()
                // isRecording and polling start only after start() succeeds. If it throws, the
                // error is printed and the delegate stays idle.
                isRecording = true
                amplitudeHandler.sendEmptyMessage(0)
            } ?: kotlin.run {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    fun cancelRecording(isCancelled: Boolean) {
        if (!isRecording) {
            return
        }
        // isCancelled is always set to true. The argument only decides whether the file is deleted
        // or sent.
        this.isCancelled = true
        stopRecording(isCancelled)
        recordStartTime = -1
        timerHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val MAX_AMPLITUDE_SCALE = 100
        const val SECOND_MILLIS = 1000L
        const val MAX_DURATION_MILLIS = 60000L
        const val MIN_DURATION_MILLIS = 3000L
        const val POLL_INTERVAL_MILLIS = 50

        /** At most one "mic not available" toast per this many ms. */
        const val TOAST_INTERVAL = 2000L

        /** Sliding the finger up more than this (px) cancels the recording. */
        const val CANCEL_DISTANCE = 200f

        /** Shorter recordings are dropped as too short (ms). */
        const val MIN_RECORD_DURATION = SECOND_MILLIS
    }
}
