package com.maverick.multimedia.media.encoder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import app.encoder.config.MediaEncoderConfig
import capture.CaptureFileUtil
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.media.MediaRecorderBase

/**
 * AAC recorder of the microphone: from start to stop a thread named after the encoder reads
 * 44.1 kHz mono PCM and feeds the codec. Registers itself as the session's audio recorder. The
 * caller must hold the RECORD_AUDIO permission.
 */
class AudioEncoder(
    session: CaptureFileUtil,
    listener: Listener?,
    val config: MediaEncoderConfig,
) : MediaRecorderBase(session, listener) {

    @Volatile
    private var capturing = false
    private var captureThread: Thread? = null
    private var startNanos = 0L

    init {
        synchronized(session) {
            session.audioRecorder = this
        }
    }

    override fun createCodec(): MediaCodec {
        val format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO)
            setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, BUFFER_SIZE)
        }
        return MediaCodec.createEncoderByType(MIME_TYPE).also {
            it.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        }
    }

    override fun onCodecStarted() {
        capturing = true
        startNanos = System.nanoTime()
        captureThread = Thread({ capture() }, config.encoderName.ifBlank { TAG }).also { it.start() }
    }

    @SuppressLint("MissingPermission")
    private fun capture() {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, BUFFER_SIZE) * 2
        )
        try {
            record.startRecording()
            val chunk = ByteArray(BUFFER_SIZE)
            while (capturing) {
                val read = record.read(chunk, 0, chunk.size)
                if (read > 0) queueInput(chunk, read, false)
                drain(false)
            }
        } catch (e: Throwable) {
            LogUtil.errorWithTag(TAG, "audio capture failed", e)
        } finally {
            runCatching { record.stop() }
            record.release()
        }
    }

    private fun queueInput(data: ByteArray, length: Int, endOfStream: Boolean) {
        val c = codec ?: return
        val index = c.dequeueInputBuffer(INPUT_TIMEOUT_US)
        if (index < 0) return
        val buffer = c.getInputBuffer(index) ?: return
        buffer.clear()
        buffer.put(data, 0, length)
        val ptsUs = (System.nanoTime() - startNanos) / 1000L
        val flags = if (endOfStream) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
        c.queueInputBuffer(index, 0, length, ptsUs, flags)
    }

    /**
     * Ends capture first, so the end-of-stream buffer is the last input the codec gets.
     */
    override fun signalEndOfStream() {
        capturing = false
        captureThread?.join(CAPTURE_JOIN_MS)
        captureThread = null
        queueInput(ByteArray(0), 0, true)
    }

    companion object {
        private const val TAG = "AudioEncoder"
        private const val MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC
        private const val SAMPLE_RATE = 44100
        private const val BIT_RATE = 64000
        private const val BUFFER_SIZE = 2048
        private const val INPUT_TIMEOUT_US = 10_000L
        private const val CAPTURE_JOIN_MS = 1000L
    }
}
