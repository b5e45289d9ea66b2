package com.maverick.multimedia.graph.component

import android.net.Uri
import app.decode.VideoDecodingCompleted
import app.decode.VideoMetaDataRetrieved
import app.media.pipeline.FrameSource
import com.maverick.multimedia.graph.EndOfStreamData
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.MediaGraphNode
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.utils.EGLVideoDecoder
import com.maverick.multimedia.graph.utils.MediaTextureHost
import com.maverick.multimedia.media.BaseDecoder
import com.maverick.multimedia.media.DecoderDelegate
import com.maverick.multimedia.media.MediaClock
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.multimedia.media.utils.VideoMetaDataProviderDelegate
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import media.graph.MediaGraphQueue

/**
 * The graph's frame source for one video file: on prepare it reads the video's metadata and
 * tells the graph (VideoMetaDataRetrieved); on start it decodes the first [getTotalFrames] frames
 * into the graph's shared textures and sends them down its output, followed by the end of the
 * stream and VideoDecodingCompleted. Frames are stamped with their time in the video.
 */
abstract class VideoSource(private val videoUri: Uri) : MediaGraphNode(), MediaTextureHost {

    private val decoderDelegate = DecoderDelegate()

    @Volatile
    var metaData: VideoMetaData = VideoMetaData()
        private set

    private var decoder: EGLVideoDecoder? = null
    private var decodeThread: Thread? = null

    @Volatile
    private var decodedFrames = 0

    @Volatile
    private var paused = false

    /**
     * How many frames to decode.
     */
    abstract fun getTotalFrames(): Int

    override fun createQueue(dirType: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()

    override suspend fun onPrepare() {
        metaData = VideoMetaDataProviderDelegate().extractMetaData(videoUri.path.orEmpty())
        dispatchTo(VideoMetaDataRetrieved(metaData))
    }

    override suspend fun onStart() {
        val videoDecoder = EGLVideoDecoder(this, videoUri, metaData, getTotalFrames(), 0L, 0)
        decoder = videoDecoder
        decodeThread = Thread(videoDecoder, "video-source-decoder").also { it.start() }
        videoDecoder.start()
    }

    override suspend fun onStop() {
        decoder?.stop()
    }

    override suspend fun onRelease() {
        decoder?.stop()
        decoder = null
        decodeThread = null
    }

    override fun getMediaQueue(): BaseMediaQueue<MediaData> = queues.backward[0]

    override fun getTexturePool(): FrameSource =
        checkNotNull(graphInfo) { "the graph has no frame source" }

    /**
     * The decode width: the display size halved until its shorter side is below 1080.
     */
    override fun getIndex(): Int = metaData.displayWidth / decodeScale()

    /**
     * The decode height, scaled as [getIndex].
     */
    override fun getState(): Int = metaData.displayHeight / decodeScale()

    private fun decodeScale(): Int {
        var scale = 1
        while (min(metaData.displayWidth, metaData.displayHeight) / scale >= 1080) {
            scale *= 2
        }
        return scale
    }

    override fun getTimeAt(mediaClock: MediaClock, index: Int): Long = mediaClock.presentationTimeUs

    /**
     * Holds the decode loop after the frame in hand until [start]; the decoder keeps its place.
     */
    override fun pause() {
        paused = true
    }

    override fun start() {
        paused = false
        decoder?.start()
    }

    override fun onDecoderAttached(decoder: BaseDecoder) {
        decoderDelegate.onDecoderAttached(decoder)
    }

    override fun onDecoderStart(decoder: BaseDecoder) {
        decodedFrames = 0
        decoderDelegate.onDecoderStart(decoder)
    }

    override fun onDecoderPause(decoder: BaseDecoder) {
        decoderDelegate.onDecoderPause(decoder)
    }

    override fun onDecoderResume(decoder: BaseDecoder) {
        decoderDelegate.onDecoderResume(decoder)
    }

    override fun onDecoderSeek(decoder: BaseDecoder) {
        decoderDelegate.onDecoderSeek(decoder)
    }

    override fun onDecoderFlush(decoder: BaseDecoder) {
        decoderDelegate.onDecoderFlush(decoder)
    }

    override suspend fun onFrameAvailable(decoder: BaseDecoder, frame: MediaClock) {
        decoderDelegate.onFrameAvailable(decoder, frame)
    }

    override suspend fun onDecodeFrame(decoder: BaseDecoder, frame: MediaClock) {
        decodedFrames++
        decoderDelegate.onDecodeFrame(decoder, frame)
        while (paused && !decoder.isStopped) delay(5)
    }

    override fun onDecoderError(decoder: BaseDecoder, message: String) {
        decoderDelegate.onDecoderError(decoder, message)
    }

    override fun onDecoderStop(decoder: BaseDecoder) {
        decoderDelegate.onDecoderStop(decoder)
    }

    /**
     * The requested frames are out (or the video ended): the consumers get the end of the
     * stream, the graph the number of frames.
     */
    override fun onDecodeFrameWindowCompleted() {
        queues.backward.forEach { it.put(EndOfStreamData()) }
        runBlocking {
            dispatchTo(VideoDecodingCompleted(decodedFrames))
        }
    }
}
