/*
 * Draws a scrollable strip of video thumbnails with a draggable start/stop selection, and turns
 * touch gestures into timeline changes. The gesture callbacks pan the strip (translationX) or move
 * the selection bars on the TimelineObject node; microsPerPixel converts every pixel distance into
 * microseconds. On each render, FrameLoader drains decoded frames from the rendering object's
 * first forward queue into a bounded, time-ordered cache. It paints one thumbnail per tile into an
 * offscreen framebuffer and then draws that into the padded track area. It requests more frames
 * near the cache's ends or around gaps, limited by time and distance, and launches a
 * TimelineUpdatedEvent whenever the selection or the pan changes.
 */
package com.maverick.pfp.graph.extract

import android.opengl.GLES20
import android.os.SystemClock
import android.util.Range
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.EndOfStreamData
import app.decode.DecodedVideoFrame
import drawing.TextureDrawer
import drawing.TimelineDrawer
import drawing.TimelineObject
import texture.TextureLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import render.BaseRenderer
import render.FrameRenderer
import com.maverick.multimedia.widget.VideoExtractionSurfaceView
import app.graph.executor.GraphExecutor
import java.util.TreeSet
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * Gesture callbacks write translationX, the bar flags and suspendFrameLoading, and FrameLoader
 * reads them on every render.
 */
internal class VideoExtractionRenderer(
    private val renderingObject: VideoExtractionRenderingObject
) : BaseRenderer(), VideoExtractionSurfaceView.Gestures {

    private val frameLoader = FrameLoader(this)

    var leftBarSelected = false
    var rightBarSelected = false
    /**
     * Pan of the strip in pixels; onScroll keeps it between the negative overflow of the whole
     * video past the track and 0.
     */
    var translationX = 0
    private var baseTimestampUs = -1L
    /**
     * Set when a scroll starts with a large jump; it blocks preload requests until the next touch
     * press clears it and resends the timeline.
     */
    private var suspendFrameLoading = false

    override fun getRenderImpl(): FrameRenderer {
        return frameLoader
    }


    private fun textureDrawer(): TextureDrawer? {
        return nodes[TextureDrawer::class.java] as? TextureDrawer
    }

    private fun timeline(): TimelineObject? {
        return nodes[TimelineObject::class.java] as? TimelineObject
    }

    // Width of one 16:9 thumbnail at the current height
    private fun frameWidth(): Int {
        // For a 160 px high view: 160 / 16 * 9 = 90, plus 0.5 for rounding, gives 90 px.
        return (height / 16F * 9F + 0.5F).toInt()
    }

    /**
     * Stays 0 until a frame source exists, which makes scaleBaseUs 0 and microsPerPixel 1.
     */
    private fun videoDurationUs(): Long {
        return renderingObject.frameSource?.totalDurationUs ?: 0
    }

    private fun sidePadding(): Int {
        // Adds the remainder modulo 16, so 72 px becomes 72 + 8 = 80.
        return dpToPx(24).let { it + it % 16 }
    }

    private fun trackWidth(): Int {
        return width - sidePadding() * 2
    }

    private var scaleFactor = 1F

    /**
     * Requests for frames reach the decoder through the rendering node.
     */
    internal val decoder: VideoExtractionRenderingObject
        get() = renderingObject

    /**
     * While paused, the shown play position stays put.
     */
    var paused = false
    var playingPosUs = 0L

    val viewWidth: Int
        get() = renderingObject.surfaceViewRef.get()?.width ?: 0

    val viewHeight: Int
        get() = renderingObject.surfaceViewRef.get()?.height ?: 0

    private var threadCount = 1
    private var frameIntervalUs = 0L

    fun getTimelineDrawer(): TimelineDrawer? = nodes[TimelineDrawer::class.java] as? TimelineDrawer

    /**
     * Starts rendering frames of [view]'s size.
     */
    fun setSurface(view: VideoExtractionSurfaceView) {
        setViewport(null, view.width, view.height)
    }

    fun setThreadCount(count: Int) {
        threadCount = count
    }

    fun setFrameIntervalUs(intervalUs: Long) {
        frameIntervalUs = intervalUs
    }

    /**
     * With a 10 s scale base and a 1000 px track, each pixel covers 10,000 µs.
     */
    private fun microsPerPixel(): Long {
        // Integer division; the track width must be positive, and the result is kept at least 1
        // so later divisions by it stay defined.
        return (scaleBaseUs() / trackWidth()).coerceAtLeast(1L)
    }

    /**
     * Picks how much video the full track spans: 30 s beyond 20 minutes, 20 s beyond 10 minutes
     * and 15 s beyond 5 minutes. Otherwise it is the whole video capped at 10 s, so a 7 s clip
     * gives 7 s. scaleFactor then multiplies the result.
     */
    private fun scaleBaseUs(): Long {
        return run {
            when {
                videoDurationUs() > 1200000_000L -> 30_000_000F
                videoDurationUs() > 600000_000L -> 20_000_000F
                videoDurationUs() > 300000_000L -> 15_000_000F
                else -> min(videoDurationUs(), 10_000_000L).toFloat()
            }
        }.times(scaleFactor).toLong()
    }

    override fun onScrollStart(distanceX: Float, distanceY: Float) {
        // 降低滑动加载帧的灵敏度
        val offset = (distanceX * width).toInt()
        // distanceX arrives as a fraction of the width, so a first step of 1.5% or more (15 px on
        // a 1000 px view) suspends loading.
        suspendFrameLoading = offset.absoluteValue >= 0.015 * width
        // The bar selection is cleared before this first step is applied, so the step pans the
        // strip.
        leftBarSelected = false
        rightBarSelected = false
        LogUtil.info(
            "tag_of_extract",
            "suspendFrameLoading = $suspendFrameLoading, offset = $offset"
        )
        onScroll(distanceX, distanceY)
    }

    /**
     * The offset is in pixels; the bar flags choose whether it moves the start bar, the stop bar
     * or the whole strip.
     */
    override fun onScroll(distanceX: Float, distanceY: Float) {
        val offset = (distanceX * width).toInt()
        when {
            leftBarSelected -> {
                timeline()?.apply {
                    // Keeps the selection length between rightEdgeUs and leftEdgeUs, measured back
                    // from the stop, and never lets the start go below 0. coerceIn requires
                    // leftEdgeUs ≥ rightEdgeUs.
                    startTimestampUs = (startTimestampUs + offset * microsPerPixel())
                        .coerceIn(
                            stopTimestampUs - ExtractionConfig.leftEdgeUs,
                            stopTimestampUs - ExtractionConfig.rightEdgeUs
                        )
                        .coerceAtLeast(0L)
                    LogUtil.info(
                        "tag_of_extract",
                        "startTimestampUs = $startTimestampUs, stopTimestampUs = $stopTimestampUs"
                    )
                }
            }
            rightBarSelected -> {
                timeline()?.apply {
                    // Applies the same length bounds forward from the start; the stop may not pass
                    // scaleBaseUs, the time span of the track.
                    stopTimestampUs = (stopTimestampUs + offset * microsPerPixel())
                        .coerceIn(startTimestampUs + ExtractionConfig.rightEdgeUs,
                            startTimestampUs + ExtractionConfig.leftEdgeUs
                        )
                        .coerceAtMost(scaleBaseUs())
                    LogUtil.info(
                        "tag_of_extract",
                        "startTimestampUs = $startTimestampUs, stopTimestampUs = $stopTimestampUs"
                    )
                }
            }
            else -> {
                // 整体移动
                translationX += offset
                if (translationX > 0) translationX = 0
                // Content wider than the track by N pixels allows a pan down to -N. For example,
                // 60 s at 10,000 µs/px is 6000 px, so a 1000 px track gives a limit of -5000. A
                // video shorter than the track allows no pan.
                val maxTranslation =
                    -max((videoDurationUs() / microsPerPixel() - trackWidth()).toInt(), 0)
                if (translationX < maxTranslation) translationX = maxTranslation
                LogUtil.info(
                    "tag_of_extract",
                    "scaleFactor = $scaleFactor translationX = $translationX"
                )
            }
        }
    }

    // 双指滑动缩放
    override fun onZoom(f: Float) {
        // 目前不支持缩放
    }

    override fun onTouchPress(x: Float, y: Float) {
        // Maps the normalized touch x in -1..1 to track pixels: on a 1160 px view with 80 px
        // padding, x = 0 gives 580 - 80 = 500.
        val x = ((1 + x) / 2 * width - sidePadding())
        timeline()?.apply {
            // Start and stop are relative to the visible track, not to the video start, so these
            // are track pixels.
            val leftLine = startTimestampUs / microsPerPixel()
            val rightLine = stopTimestampUs / microsPerPixel()
            // The hit zones are asymmetric: the left bar accepts touches from 1.25 handle widths
            // left of it to 0.25 widths right of it, and the right bar mirrors this. Bars closer
            // than half a handle width can both be selected.
            leftBarSelected = x >= leftLine - edgeHandleWidth * 1.25F
                    && x < leftLine + edgeHandleWidth * 0.25F
            rightBarSelected = x <= rightLine + edgeHandleWidth * 1.25F
                    && x > rightLine - edgeHandleWidth * 0.25F
            if (leftBarSelected || rightBarSelected) {
                vibrate()
            }
        }
        // The timeline event is resent because the scroll suspended loading; the flag is cleared
        // first, so the event normally carries false.
        if (suspendFrameLoading) {
            // 滑动加载帧之后，需要更改当前时间线
            suspendFrameLoading = false
            GraphExecutor.scope.launch {
                timeline()?.also {
                    val offset = (translationX.absoluteValue * microsPerPixel())
                    it.dispatchTimelineUpdate(offset)
                }
            }
        }
        LogUtil.info(
            "tag_of_extract",
            "leftBarSelected = $leftBarSelected, rightBarSelected = $rightBarSelected, x = $x"
        )
    }

    /**
     * Converts the track-relative selection into video times by adding the pan offset: a start of
     * 1 s with a 3 s offset is sent as 4 s. suspendFrameLoading is read when the coroutine runs.
     */
    private suspend fun TimelineObject.dispatchTimelineUpdate(offsetUs: Long) {
        val startUs = offsetUs + startTimestampUs
        val stopUs = offsetUs + stopTimestampUs
        renderingObject.dispatchTo(
            TimelineUpdatedEvent(
                timeline = Range(startUs, stopUs),
                videoDurationTs = videoDurationUs(),
                suspendFrameLoading = suspendFrameLoading
            )
        )
    }

    internal class FrameLoader(private val renderer: VideoExtractionRenderer) : FrameRenderer {

        /**
         * Video time and uptime of the last frame request; both request paths limit new requests
         * against these values.
         */
        internal var lastLoadTimestampUs = 0L
        internal var lastLoadTimeMs = 0L

        private val textureIds = IntArray(1)
        private val framebufferIds = IntArray(1)
        private val maxFrameCount = ExtractionConfig.maxFrameCount

        /**
         * Ordered by DecodedVideoFrame's own comparison: first() and last() serve as the earliest
         * and latest frames, and frames that compare equal count as duplicates.
         */
        internal val cachedFrames = TreeSet<DecodedVideoFrame>()
        /**
         * Indexable snapshot of cachedFrames, rebuilt only after a render adds a frame.
         */
        private var frames: List<DecodedVideoFrame> = emptyList()

        private var lastTimelineStartUs = 0L
        /**
         * These start values differ from the initial state (lastTranslationX -1 against
         * translationX 0), so the first render always dispatches.
         */
        private var lastTimelineStopUs = 1L
        private var lastTranslationX = -1

        override fun onInit() {
            // Nothing to do
        }

        override fun onSizeChanged(width: Int, height: Int) {
            // The target is sized to the track rather than the view, because tiles are composed
            // off screen and drawn once between the paddings.
            TextureLoader.genTextureAndFramebuffer(
                textureIds, framebufferIds,
                renderer.trackWidth(),
                height
            )
        }

        override fun onRendering() {
            val mediaData = renderer.renderingObject.queues.forward[0]
            var newFrame = false
            while (!mediaData.isEmpty()) {
                when (val data = mediaData.items.poll()) {
                    is DecodedVideoFrame -> {
                        // A duplicate frame releases its shared texture instead of entering the
                        // cache.
                        if (cachedFrames.contains(data)) {
                            data.sharedTexture.close()
                        } else {
                            newFrame = cachedFrames.add(data)
                            // Evict the cached frame farthest from the new one
                            if (cachedFrames.size > maxFrameCount) {
                                // With the earliest frame at 0 s, the latest at 30 s and a new
                                // frame at 5 s: 5 < 25, so the 30 s frame is removed and the cache
                                // stays clustered where frames arrive.
                                val minFrame = cachedFrames.first()
                                val maxFrame = cachedFrames.last()
                                if ((data.timestamp - minFrame.timestamp).absoluteValue <
                                    (data.timestamp - maxFrame.timestamp).absoluteValue
                                ) {
                                    maxFrame.sharedTexture.close()
                                    cachedFrames.remove(maxFrame)
                                } else {
                                    minFrame.sharedTexture.close()
                                    cachedFrames.remove(minFrame)
                                }
                            }
                        }
                    }
                    is EndOfStreamData -> renderer.renderingObject.onEndOfStream()
                    else -> LogUtil.warn("tag_of_extract", "Unknown media data type")
                }
            }

            if (newFrame) {
                frames = cachedFrames.toList()
            }

            if (cachedFrames.isNotEmpty()) {
                // Whole tiles scrolled past, in microseconds. translationX -250 with 90 px tiles
                // gives 250 / 90 = 2 tiles, or 180 px, which is 1.8 s at 10,000 µs/px; headOffset
                // applies the leftover 70 px.
                val shiftUs = (renderer.translationX.absoluteValue / renderer.frameWidth() * renderer.frameWidth() *
                        renderer.microsPerPixel())
                val startUs = shiftUs
                val stopUs = startUs + (renderer.trackWidth() * renderer.microsPerPixel())
                val range = Range(
                    startUs.div(1000_000F), stopUs.div(1000_000F))
                // Index of the last cached frame at or before each edge, or -1 when there is none;
                // these indexes drive the preload choice below.
                val startIndex = frames.indexOfLast {
                    it.timestamp <= startUs
                }
                val endIndex = frames.indexOfLast {
                    it.timestamp <= stopUs
                }
                val step = (renderer.frameWidth() * renderer.microsPerPixel())
                // Tiles needed to fill the track, rounded; the loop draws one extra tile
                // (0..newCount) to cover the shifted partial one.
                val newCount = (renderer.trackWidth().toFloat() / renderer.frameWidth() + 0.5F).toInt()
                // With translationX ≤ 0, Kotlin's % gives 0 or a negative value: -250 % 90 = -70,
                // which moves every tile 70 px left.
                val headOffset = (renderer.translationX % renderer.frameWidth())
                TextureLoader.renderToFramebuffer(textureIds[0], framebufferIds[0]) {
                    (0..newCount).forEach { index ->
                        val current = index * step + startUs
                        runCatching {
                            // Takes the nearest frame at or before the tile time; if no frame
                            // exists this throws and goes to onFailure.
                            val frame = frames.last {
                                it.timestamp <= current
                            }
                            // A frame more than 2.5 s away is still drawn, but it counts as a gap
                            // to fill.
                            if ((frame.timestamp - current).absoluteValue > 2_500_000L) {
                                reportMissingFrame(startUs, stopUs)
                            }
                            GLES20.glViewport(
                                renderer.frameWidth() * index + headOffset,
                                0, renderer.frameWidth(), renderer.height
                            )
                            renderer.textureDrawer()?.run {
                                textureId = frame.sharedTexture.textureId
                                draw()
                            }
                        }.onFailure {
                            LogUtil.info("tag_of_extract", "$it $index $current $range")
                            reportMissingFrame(startUs, stopUs)
                        }
                    }
                }
                // Draws the composed strip into the padded track area, then restores the full
                // viewport.
                GLES20.glViewport(
                    renderer.sidePadding(),
                    0, renderer.trackWidth(), renderer.height
                )
                renderer.textureDrawer()?.textureId = framebufferIds[0]
                renderer.textureDrawer()?.draw()
                GLES20.glViewport(0, 0, renderer.width, renderer.height)
                // When the start index is in the first 20% of the cache, requests frames from 8 s
                // before the earliest frame, not below 0; when the end index is in the last 20%,
                // requests from the latest frame. For example, 50 frames with startIndex 8 ≤ 10
                // and the earliest frame at 40 s gives 32 s.
                val needExtract = when {
                    startIndex <= cachedFrames.size * 0.2 -> (cachedFrames.first().timestamp - 8_000_000L).coerceAtLeast(0L)
                    endIndex >= cachedFrames.size * 0.8 -> cachedFrames.last().timestamp
                    else -> -1L
                }
                // Requires at least 2 s of uptime since the last request and a target at least 2 s
                // of video away from it.
                if (needExtract >= 0L && SystemClock.uptimeMillis() - lastLoadTimeMs >= 2_000L &&
                    (needExtract - lastLoadTimestampUs).absoluteValue >= 2_000_000L) {
                    if (!renderer.suspendFrameLoading) {
                        // Blocks this thread until the preload closure returns, then records the
                        // request.
                        runBlocking(
                            block = VideoExtractionRendererImplOnTryToPreloadFramesClosure1x1(
                                startIndex, endIndex, this, needExtract, renderer
                            )
                        )
                        lastLoadTimestampUs = needExtract
                        lastLoadTimeMs = SystemClock.uptimeMillis()
                    }
                }
            }
            // Dispatches only when the bars or the pan changed since the last dispatch; the event
            // goes out on GraphExecutor.scope, not inline.
            renderer.timeline()?.also {
                // Dispatch event
                if (lastTimelineStartUs != it.startTimestampUs ||
                    lastTimelineStopUs != it.stopTimestampUs ||
                    lastTranslationX != renderer.translationX) {
                    GraphExecutor.scope.launch {
                        val offset = (renderer.translationX.absoluteValue * renderer.microsPerPixel())
                        with(renderer) { it.dispatchTimelineUpdate(offset) }
                    }
                    lastTimelineStartUs = it.startTimestampUs
                    lastTimelineStopUs = it.stopTimestampUs
                    lastTranslationX = renderer.translationX
                }
            }
            renderer.timeline()?.also {
                // The timeline gets a base time shifted back by the pan, plus the current scale
                // and the left padding, before it updates.
                it.baseTimestampUs = renderer.baseTimestampUs - (renderer.translationX.absoluteValue * renderer.microsPerPixel())
                it.scaleUsPerPixel = renderer.microsPerPixel()
                it.leftPaddingPx = renderer.sidePadding()
                it.update()
            }

        }

        override fun releaseBuffers() {
            TextureLoader.deleteTextureAndFramebuffer(textureIds, framebufferIds)
        }

        /**
         * Gap fallback: requests frames from 2 s before the visible start, not below 0, limited to
         * one request per 1 s of uptime and 2 s of video distance. A single render can reach it
         * once per tile.
         */
        private fun reportMissingFrame(startUs: Long, stopUs: Long) {
            val needExtract = (startUs - 2_000_000L).coerceAtLeast(0L)
            val current = SystemClock.uptimeMillis()
            if (current - lastLoadTimeMs >= 1_000L &&
                (needExtract - lastLoadTimestampUs).absoluteValue >= 2_000_000L) {
                val suspended = renderer.suspendFrameLoading
                if (!suspended) {
                    runBlocking(
                        block = VideoExtractionRendererImplOnEncounterMissingFrameClosure1x1(
                            this, needExtract, renderer
                        )
                    )
                }
            }
        }

    }
}
