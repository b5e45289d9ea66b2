/*
 * Decodes a list of memory videos one after another and feeds their frames into a media graph.
 * onPrepare reads the metadata of every video up front and builds a decoder for the first one, and
 * onStart runs it, so onPrepare must come first. When a decoder reports its frame window complete,
 * the decoder for the next video is built and started. After the last video, every backward queue
 * gets an end-of-stream marker. Frame timestamps place each video in its own fixed-length slot,
 * and decoder lifecycle callbacks are handed on to a DecoderDelegate.
 */
package com.maverick.memory.graph

import android.net.Uri
import android.util.Log
import com.alibaba.android.arouter.thread.DefaultPoolExecutor
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.EndOfStreamData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.graph.utils.EGLVideoDecoder
import com.maverick.multimedia.graph.utils.MediaTextureHost
import com.maverick.multimedia.media.BaseDecoder
import com.maverick.multimedia.media.DecoderDelegate
import com.maverick.multimedia.media.DecoderListener
import com.maverick.multimedia.media.MediaClock
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.multimedia.media.utils.VideoMetaDataProvider
import com.maverick.multimedia.media.utils.VideoMetaDataProviderDelegate
import media.graph.GraphQueueProvider
import media.graph.MediaGraphQueue
import app.media.pipeline.FrameSource
import kotlin.math.min
import kotlinx.coroutines.runBlocking

class MemoryShareDecoderObject(
    private val videos: List<IMemoryProvider.MemoryVideo>,
    private val firstVideoIndex: Int,
) : GraphQueueProvider(), MediaTextureHost, DecoderListener {

    /**
     * Every decoder lifecycle and frame callback below is forwarded to this delegate unchanged.
     */
    private val decoderDelegate = DecoderDelegate()
    private var metaDataProvider: VideoMetaDataProvider = VideoMetaDataProviderDelegate()

    /**
     * Holds one entry per video, in the same order as videos, once onPrepare has run, so
     * videoIndex picks the matching metadata.
     */
    private val frameList = mutableListOf<VideoMetaData>()

    /**
     * Runs from 0 up to videos.size, and reaches videos.size only after the last video has
     * finished.
     */
    @Volatile
    private var videoIndex = defaultValue

    private var videoDecoder: EGLVideoDecoder? = null
    /**
     * The metadata of the video being decoded; width, height and frame rate are all read from
     * here, so it must be set before sizes or timestamps are asked for.
     */
    private var currentFrame: VideoMetaData = VideoMetaData()

    override fun getMediaQueue(): BaseMediaQueue<MediaData> {
        return queues.backward[0]
    }

    /**
     * The graph's frame source; decoding needs the graph to be built.
     */
    override fun getTexturePool(): FrameSource {
        return checkNotNull(graphInfo) { "the graph has no frame source" }
    }

    override fun createQueue(anchor: Int): BaseMediaQueue<MediaData> {
        return MediaGraphQueue()
    }

    /**
     * runBlocking holds the calling thread until dispatchTo has returned.
     */
    fun sendEvent(event: MediaLink<MediaData>) {
        runBlocking {
            dispatchTo(event)
        }
    }

    override suspend fun onPrepare() {
        super.onPrepare()
        // Metadata is taken for all videos before any decoder exists, because
        // createNextVideoDecodeTask indexes frameList directly.
        frameList.addAll(
            videos.map { metaDataProvider.extractMetaData(it.video.absolutePath) }
        )
        // This builds the first decoder but does not start it; onStart does that.
        createNextVideoDecodeTask {

        }
    }

    override suspend fun onStart() {
        super.onStart()
        DefaultPoolExecutor.getInstance().execute(videoDecoder)
        videoDecoder?.start()
    }

    override suspend fun onStop() {
        super.onStop()
        videoDecoder?.stop()
    }

    suspend fun createNextVideoDecodeTask(callback: () -> Unit) {
        // videoIndex must be below videos.size here, or the list lookup throws.
        currentFrame = frameList[videoIndex]
        Log.i("MemoryShareDecoderObject", "createNextVideoDecodeTask for ${videos[videoIndex].video} fps: ${currentFrame.frameRate}")
        val videoUri = Uri.fromFile(videos[videoIndex].video)
        videoDecoder = EGLVideoDecoder(
            this,
            videoUri,
            currentFrame,
            currentFrame.frameRate * 2,
            0L,
            0,
        )
        // The decode size is computed after currentFrame is replaced, so it matches the new video.
        getTexturePool()?.extractThumbnails(getDecodeWidth(), getDecodeHeight(), currentFrame.frameRate * 2)
        callback()
    }

    // Halves the size until the shorter side drops below 1080.
    fun getDecodeHeight(): Int {
        // For 3840x2160 the shorter side gives 2160, then 1080, then 540 as scale goes 1, 2, 4, so
        // the result is 960x540. A 1920x1080 video gives 960x540, and 1280x720 keeps its size.
        var scale = 1
        while (min(getVideoWidth(), getVideoHeight()) / scale >= 1080) {
            scale *= 2
        }
        return getVideoHeight() / scale
    }

    fun getDecodeWidth(): Int {
        var scale = 1
        while (min(getVideoWidth(), getVideoHeight()) / scale >= 1080) {
            scale *= 2
        }
        return getVideoWidth() / scale
    }

    override fun onDecodeFrameWindowCompleted() {
        videoDecoder?.stop()
        // With 3 videos, finishing index 2 makes it 3; the cap keeps repeated completions from
        // pushing it further.
        videoIndex = (videoIndex + 1).coerceAtMost(videos.size)
        if (videoIndex < videos.size) {
            // runBlocking is needed because this callback is not suspending; the lambda runs only
            // after the new decoder has been built, then starts it.
            runBlocking {
                createNextVideoDecodeTask {
                    DefaultPoolExecutor.getInstance().execute(videoDecoder)
                    videoDecoder?.start()
                }
            }
        } else {
            proceed()
        }
    }

    /**
     * Every video is decoded: the consumers get the end of this decoder's stream.
     */
    private fun proceed() {
        queues.backward.forEach { it.put(EndOfStreamData()) }
    }

    fun getVideoWidth(): Int {
        return currentFrame.displayWidth
    }

    fun getVideoHeight(): Int {
        return currentFrame.displayHeight
    }

    override fun getIndex(): Int {
        return getDecodeWidth()
    }

    override fun getState(): Int {
        return getDecodeHeight()
    }

    override fun getTimeAt(frame: MediaClock, frameIndex: Int): Long {
        // With an integer frame rate of 30, one frame is 33333 µs after integer division, so frame
        // 10 is 333330 µs into the video.
        val frameTimeUs = 1_000_000L / currentFrame.frameRate * frameIndex
        // Each video occupies a DURATION_MICROS slot, and firstVideoIndex offsets the slots: with
        // firstVideoIndex 2 and videoIndex 1, the video starts at 3 × DURATION_MICROS.
        val videoStartTime = (firstVideoIndex + videoIndex).toLong() * MemoryShareConstants.DURATION_MICROS
        val pts = videoStartTime + frameTimeUs
        LogUtil.debugWithTag(
            "debug",
            "getFramePresentationTimeUs videoIndex=${(firstVideoIndex + videoIndex)} frameIndex=$frameIndex pts=$pts"
        )
        return pts
    }

    /**
     * Both pause and start do nothing; decoding is driven by onStart, onStop and the completion
     * callback.
     */
    override fun pause() {
    }

    override fun start() {
    }

    override fun onDecoderStart(decoder: BaseDecoder) {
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
        decoderDelegate.onDecodeFrame(decoder, frame)
    }

    override fun onDecoderError(decoder: BaseDecoder, message: String) {
        decoderDelegate.onDecoderError(decoder, message)
    }

    override fun onDecoderStop(decoder: BaseDecoder) {
        decoderDelegate.onDecoderStop(decoder)
    }

    override fun onDecoderAttached(decoder: BaseDecoder) {
        decoderDelegate.onDecoderAttached(decoder)
    }

    companion object {
        const val defaultValue = 0
    }
}
