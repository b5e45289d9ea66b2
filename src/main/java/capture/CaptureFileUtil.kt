package capture

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import com.maverick.multimedia.media.MediaRecorderBase
import java.io.File
import java.nio.ByteBuffer

/**
 * One output file and the MediaMuxer that writes it, shared by the video and audio recorders of
 * one session. Each recorder registers itself here when created; the muxer starts once every
 * registered recorder has added its track and stops when the last one has stopped. Samples that
 * arrive before the muxer starts are dropped.
 */
class CaptureFileUtil(
    val context: Context,
    val outputDir: File,
    val fileName: String,
    val fileSuffix: String,
) {
    val outputPath: String = File(outputDir, "$fileName$fileSuffix").absolutePath

    private val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

    var videoRecorder: MediaRecorderBase? = null
    var audioRecorder: MediaRecorderBase? = null

    private var addedTracks = 0
    private var stoppedTracks = 0

    @Volatile
    var isStarted = false
        private set

    private val expectedTracks: Int
        get() = (if (videoRecorder != null) 1 else 0) + (if (audioRecorder != null) 1 else 0)

    @Synchronized
    fun addTrack(format: MediaFormat): Int {
        check(!isStarted) { "muxer already started" }
        val index = muxer.addTrack(format)
        addedTracks++
        if (addedTracks >= expectedTracks) {
            muxer.start()
            isStarted = true
        }
        return index
    }

    @Synchronized
    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (isStarted) {
            muxer.writeSampleData(trackIndex, buffer, info)
        }
    }

    /**
     * Called by a recorder when its stream has ended; the file is finished when all have.
     */
    @Synchronized
    fun onTrackStopped() {
        stoppedTracks++
        if (stoppedTracks >= expectedTracks) {
            if (isStarted) {
                runCatching { muxer.stop() }
                isStarted = false
            }
            runCatching { muxer.release() }
        }
    }
}
