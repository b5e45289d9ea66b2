/*
 * Starts and stops a capture session that writes encoder output into a configured directory.
 * startRecording prepares the directory and builds a CaptureFileUtil session. It then constructs
 * the encoders the config asks for, and prepares and starts the session's video and audio
 * recorders in that order. stopRecording and a failed start both tear the session down. The
 * encoder property reads the video recorder back under the session's lock.
 */
package media.recorder

import android.content.Context
import capture.CaptureFileUtil
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.multimedia.media.MediaRecorderBase.Listener
import com.maverick.multimedia.media.encoder.AudioEncoder
import com.maverick.multimedia.media.encoder.MediaEncoder
import app.encoder.config.MediaEncoderConfig
import recording.RecordConfig

class EncoderProvider(val context: Context) {
    /**
     * Shared by both encoders whenever startRecording receives a null listener.
     */
    val defaultListener = NoOpRecordingListener()
    /**
     * Null whenever no recording is active; stopRecording and a failed start both reset it.
     */
    var session: CaptureFileUtil? = null

    // The current video encoder, or null when not recording video
    val encoder: MediaEncoder?
        get() = session?.let { sync ->
            synchronized(sync) {
                sync.videoRecorder
            }
        } as? MediaEncoder

    /**
     * Any failure during setup, prepare or start is printed and the partly built session is stopped
     * and dropped; the caller gets no error.
     */
    fun startRecording(config: RecordConfig, listener: Listener?) {
        LogUtil.debugWithTag("mm_leak", "startRecording $this")
        try {
            // deleteRecursively removes the directory itself, which is why the existence check
            // below recreates it.
            if (config.clearOutputDir) {
                config.outputDir.deleteRecursively()
            }
            if (!config.outputDir.exists()) {
                config.outputDir.mkdirs()
            }
            val recorderListener = listener ?: defaultListener
            session = CaptureFileUtil(context, config.outputDir, config.fileName, config.fileSuffix)
            session?.apply {
                if (config.recordVideo) {
                    // The constructed encoder objects are not kept here; prepare and start below
                    // act only on what the session's videoRecorder and audioRecorder hold.
                    MediaEncoder(
                        this, recorderListener,
                        MediaEncoderConfig(
                            width = config.videoWidth,
                            height = config.videoHeight,
                            frameRate = config.frameRate,
                            videoBitRate = config.videoBitRate,
                            encoderName = config.videoEncoderName
                        )
                    )
                }
                if (config.recordAudio) {
                    AudioEncoder(
                        this, recorderListener,
                        MediaEncoderConfig(
                            encoderName = config.audioEncoderName
                        )
                    )
                }
            }
            session?.apply {
                videoRecorder?.prepare()
                audioRecorder?.prepare()
            }
            session?.apply {
                videoRecorder?.start()
                audioRecorder?.start()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // runCatching keeps a second error from escaping, and session is cleared afterwards
            // even if stopRecording threw before reaching its own reset.
            runCatching { stopRecording() }
            session = null
        }
    }

    fun stopRecording() {
        LogUtil.debugWithTag("mm_leak", "stopRecording $this")
        session?.videoRecorder?.stop()
        session?.videoRecorder = null

        session?.audioRecorder?.stop()
        session?.audioRecorder = null

        session = null
    }

    /**
     * Open so a caller can subclass it and override just one callback.
     */
    open class NoOpRecordingListener : Listener {
        override fun onStarted(recorder: MediaRecorderBase) {}
        override fun onStopped(recorder: MediaRecorderBase) {}
    }

}
