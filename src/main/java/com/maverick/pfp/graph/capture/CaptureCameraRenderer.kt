/*
 * Renders the camera preview offscreen on each frame and then shows it on screen. Depending on the
 * provider's capture status, it either copies the preview into a fixed set of FRAME_RATE frame
 * slots, or sends the filled slots to the downstream encoder forward and then backward. The
 * anonymous FrameRenderer keeps its buffers and counters in private fields. onSizeChanged must
 * allocate those buffers before onRendering draws into them, and releaseBuffers frees all three
 * sets. Once the encoding pass ends, a DecodeStarted event is dispatched through the owning
 * rendering object.
 */
package com.maverick.pfp.graph.capture

import android.opengl.GLES20
import android.view.SurfaceView
import android.os.SystemClock
import com.maverick.base.kotlin_ext.waitUntil
import com.maverick.base.modules.PfpModule
import com.maverick.base.modules.pfp.IPfpProvider
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.pfp.PfpConstants
import drawer.PreviewFilter
import drawing.TextureDrawer
import app.decode.DecodeStarted
import kotlinx.coroutines.runBlocking
import recorder.FramePacket
import render.FrameRenderer
import render.BaseRenderer
import surface.SurfaceUtils
import texture.TextureLoader
import kotlin.math.abs

/**
 * 描述：拍摄摄像头渲染器
 *
 */
internal class CaptureCameraRenderer(val renderingObject: CaptureRenderingObject) : BaseRenderer() {

    /**
     * How long the encoder may take to accept one frame.
     */
    private val encodeTimeoutMs = 3000L

    private val impl: FrameRenderer = object : FrameRenderer {

        // Number of capture slots filled so far, which is also the index of the next slot; it
        // stays between 0 and FRAME_RATE and is reset after encoding, on any other status and on
        // any error.
        private var pendingFrameCount = 0

        // The live preview is drawn here first; the screen and captured frames are copied from it.
        private val primaryTextureIds = IntArray(1)

        private val primaryFramebufferIds = IntArray(1)

        // Receives the preview while the status is 2 or higher, so the primary buffers keep the
        // last frame drawn before encoding began.
        private val secondaryTextureIds = IntArray(1)

        private val secondaryFramebufferIds = IntArray(1)

        // One slot per captured frame, so at most FRAME_RATE frames are held before an encoding
        // pass.
        private val textureIds = IntArray(PfpConstants.FRAME_RATE)

        private val framebufferIds = IntArray(PfpConstants.FRAME_RATE)

        private val pfpProvider: IPfpProvider = PfpModule.service

        // Uptime of the last capture; 0 makes the first capture after a reset pass the throttle at
        // once.
        private var lastCaptureTime = 0L


        override fun onInit() {
        }

        override fun onRendering() {
            try {
                drawOffscreen()
                drawToScreen()
                when (pfpProvider.getCaptureStatus()) {
                    1 -> {
                        val elapseTime =
                            abs(SystemClock.uptimeMillis() - lastCaptureTime)
                        // Captures at most one frame per 1000/FRAME_RATE ms (integer division: a
                        // FRAME_RATE of 30 would give 33 ms) and stops once every slot is filled,
                        // which keeps the slot index inside the arrays.
                        if (elapseTime < (1000 / PfpConstants.FRAME_RATE) || pendingFrameCount >= PfpConstants.FRAME_RATE)
                            return
                        LogUtil.debugWithTag(
                            "capture-pfp",
                            "onDrawFrame capture frames: $pendingFrameCount"
                        )
                        lastCaptureTime = SystemClock.uptimeMillis()
                        // Copies the current primary frame into slot pendingFrameCount, then
                        // advances the count.
                        drawCapturedFrame(textureIds, framebufferIds, pendingFrameCount++)
                    }
                    2 -> {
                        if (pendingFrameCount > 0) {
                            // 等待所有已捕获帧的绘制完成
                            GLES20.glFinish()
                            // Spreads 1,000,000,000 timestamp units over the captured frames, so
                            // the forward pass spans that total and the mirrored sequence twice
                            // it; e.g. 10 frames give an interval of 100,000,000 and 20 packets
                            // stamped 0 to 1,900,000,000.
                            val frameInterval = 1000000000L / pendingFrameCount
                            var timeLine = 0L
                            // 先正序后倒序写入所有捕获帧
                            ((0 until pendingFrameCount) + (0 until pendingFrameCount).reversed())
                                .forEach {
                                    // The encoder is looked up again for every frame; if none is
                                    // found that frame is skipped and the timeline is not
                                    // advanced.
                                    val encoder = findEncoder()
                                        ?: return@forEach
                                    val textureToRecord =
                                        FramePacket(
                                            framebufferIds[it],
                                            timeLine
                                        )
                                    // encodeFrame gets its own limit of encodeTimeoutMs, and the
                                    // call is further wrapped in waitUntil with a limit of 3000.
                                    waitUntil(3000) {
                                        encoder.encodeFrame(
                                            textureToRecord,
                                            encodeTimeoutMs
                                        )
                                    }
                                    timeLine += frameInterval
                                }
                            // Clearing the count means a status still at 2 on the next frame does
                            // not encode the same frames again, and the next capture starts at
                            // slot 0.
                            pendingFrameCount = 0
                            // onRendering is not a suspending function, so the render thread
                            // blocks until dispatchTo returns.
                            runBlocking {
                                renderingObject.dispatchTo(DecodeStarted())
                            }
                        }
                    }
                    else -> {
                        // Any status other than 1 or 2 drops captured frames and clears the
                        // throttle.
                        pendingFrameCount = 0
                        lastCaptureTime = 0L
                    }
                }
            } catch (error: Throwable) {
                // Unbinds so a failure mid-draw leaves no offscreen framebuffer bound for the next
                // frame, and discards the captured frames.
                TextureLoader.unbind()
                pendingFrameCount = 0
                LogUtil.debugWithTag("capture-pfp", "onDrawFrame failed: $error")
            }
        }

        override fun releaseBuffers() {
            TextureLoader.release(primaryTextureIds, primaryFramebufferIds)
            TextureLoader.release(textureIds, framebufferIds)
            TextureLoader.release(secondaryTextureIds, secondaryFramebufferIds)
        }

        // Allocates all three buffer sets at the new size and resizes the encoder's surface, which
        // is passed null when no FrameRecorder is reachable.
        override fun onSizeChanged(width: Int, height: Int) {
            TextureLoader.createFramebuffers(primaryTextureIds, primaryFramebufferIds, width, height)
            TextureLoader.createFramebuffers(textureIds, framebufferIds, width, height)
            TextureLoader.createFramebuffers(secondaryTextureIds, secondaryFramebufferIds, width, height)
            SurfaceUtils.updateSize(findEncoder(), width, height)
        }

        private fun drawOffscreen() {
            val encoding = pfpProvider.getCaptureStatus() >= 2

            val textureIds =
                if (encoding) secondaryTextureIds
                else primaryTextureIds

            val framebufferIds =
                if (encoding) secondaryFramebufferIds
                else primaryFramebufferIds

            TextureLoader.bind(textureIds[0], framebufferIds[0])
            setViewport(width, height)
            nodes[PreviewFilter::class.java]?.draw()
            TextureLoader.unbind()
            endDraw()
        }

        /**
         * Shows the live preview: copies the primary framebuffer to the renderer's own surface.
         */
        private fun drawToScreen() {
            TextureLoader.unbind()
            setViewport(width, height)
            (nodes[TextureDrawer::class.java] as? TextureDrawer)?.textureId = primaryFramebufferIds[0]
            nodes[TextureDrawer::class.java]?.draw()
            endDraw()
        }

        private fun setViewport(width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
        }

        /**
         * Hands the commands drawn so far to the GPU.
         */
        private fun endDraw() {
            GLES20.glFlush()
        }

        // Copies the primary buffer into slot frameCount; callers must keep frameCount below
        // FRAME_RATE, as the check in onRendering does.
        private fun drawCapturedFrame(
            textureIds: IntArray,
            framebufferIds: IntArray,
            frameCount: Int
        ) {

            TextureLoader.bind(textureIds[frameCount], framebufferIds[frameCount])
            setViewport(width, height)
            (nodes[TextureDrawer::class.java] as? TextureDrawer)?.textureId = primaryFramebufferIds[0]
            nodes[TextureDrawer::class.java]?.draw()
            TextureLoader.unbind()
            endDraw()
        }

    }

    override fun getRenderImpl(): FrameRenderer = impl

    private var surfaceView: SurfaceView? = null

    /**
     * 1 renders continuously; frames come at most every [frameIntervalMs].
     */
    private var renderMode = 1
    private var frameIntervalMs = 0L

    /**
     * Starts rendering frames of the preview size for [view].
     */
    fun attachSurfaceView(view: SurfaceView) {
        surfaceView = view
        setViewport(null, PfpConstants.PREVIEW_SIZE.width, PfpConstants.PREVIEW_SIZE.height)
    }

    fun setRenderMode(mode: Int) {
        renderMode = mode
    }

    fun setFrameInterval(intervalMs: Long) {
        frameIntervalMs = intervalMs
    }

    companion object {

        /**
         * Follows the first backward queue to its far end; returns null when there is no such
         * queue, that node is not a FrameRecorder, or it has no encoder.
         */
        private fun CaptureCameraRenderer.findEncoder(): MediaEncoder? {
            val queue = renderingObject.queues.backward.getOrNull(0)
            val recorder = queue?.to as? FrameRecorder
            return recorder?.encoder?.encoder
        }
    }
}
