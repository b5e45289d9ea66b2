package app.peek.render

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.maverick.base.util.LogUtil
import com.maverick.peek.record.RecorderController
import drawer.PreviewFilter
import drawing.Drawer
import drawing.TextureDrawer
import egl.EglCore
import java.lang.ref.WeakReference
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stands in for the peek camera's GL renderer (no shader work is done). Its filters run in the
 * order added, each frame: the preview filter latches the camera frame and its texture is handed
 * on to the texture drawers after it. It renders either as a GLSurfaceView's renderer or, after
 * [setDisplayView], on a GL thread of its own into that SurfaceView, one frame per [renderFrame].
 *
 * With local recording on, it paces the recording stages for the recorder in [recorderRef]: while
 * the recorder is in state 1 (rear camera) or 3 (front camera) it counts [STAGE_DURATION_MS] and
 * then reports that camera's recording and source video as done.
 */
class PeekVideoRenderer : GLSurfaceView.Renderer {

    private val filters = ArrayList<Drawer>()

    /** The recorder the frames are recorded for, held weakly. */
    var recorderRef: WeakReference<RecorderController>? = null

    var localRecordEnabled: Boolean = false
        private set
    var sharedContext: EGLContext? = null
        private set

    /** 0 renders only on request, 1 continuously (as GLSurfaceView's render modes). */
    var renderMode: Int = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        private set

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    private var displayViewRef: WeakReference<SurfaceView>? = null
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var eglCore: EglCore? = null
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    private var stageState = 0
    private var stageStartMs = 0L

    fun addFilter(filter: Drawer) {
        filters.add(filter)
    }

    fun getFilter(type: Class<*>): Drawer? = filters.firstOrNull { type.isInstance(it) }

    fun enableLocalRecord(enable: Boolean, sharedContext: EGLContext?) {
        localRecordEnabled = enable
        this.sharedContext = sharedContext
    }

    fun setRenderMode(mode: Int) {
        renderMode = mode
        if (mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            handler?.post(continuousTask)
        }
    }

    /**
     * Renders into [view] on a GL thread of this renderer, from when its surface is created until
     * it is destroyed.
     */
    fun setDisplayView(view: SurfaceView) {
        displayViewRef = WeakReference(view)
        if (thread == null) {
            val t = HandlerThread("PeekVideoRenderer").also { it.start() }
            thread = t
            handler = Handler(t.looper)
        }
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                handler?.post {
                    runCatching {
                        val core = eglCore ?: EglCore(sharedContext, true).also { eglCore = it }
                        eglSurface = core.createWindowSurface(holder.surface)
                        core.makeCurrent(eglSurface)
                        onSurfaceCreated(null, null)
                    }.onFailure { LogUtil.errorWithTag(TAG, "surface setup failed", it) }
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                handler?.post { onSurfaceChanged(null, width, height) }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                handler?.post { releaseSurface() }
            }
        })
    }

    /**
     * Draws one frame now on the GL thread, stamped [timestampUs].
     */
    fun renderFrame(timestampUs: Long) {
        handler?.post { drawToDisplay(timestampUs) }
    }

    private val continuousTask: Runnable = object : Runnable {
        override fun run() {
            if (renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) return
            drawToDisplay(SystemClock.uptimeMillis() * 1000)
            handler?.postDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    private fun drawToDisplay(timestampUs: Long) {
        val core = eglCore ?: return
        if (eglSurface == EGL14.EGL_NO_SURFACE) return
        runCatching {
            onDrawFrame(null)
            core.setPresentationTime(eglSurface, timestampUs * 1000)
            core.swapBuffers(eglSurface)
        }.onFailure { LogUtil.errorWithTag(TAG, "render failed", it) }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        filters.forEach { filter ->
            runCatching { filter.initialize() }
                .onFailure { LogUtil.errorWithTag(TAG, "filter ${filter.javaClass.simpleName} failed", it) }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        filters.forEach {
            it.surfaceWidth = width
            it.surfaceHeight = height
        }
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        var texture = 0
        filters.forEach { filter ->
            if (filter is TextureDrawer && texture != 0) {
                filter.textureId = texture
            }
            filter.draw()
            if (filter is PreviewFilter) {
                texture = filter.textureId
            }
        }
        if (localRecordEnabled) {
            paceRecording()
        }
    }

    private fun paceRecording() {
        val recorder = recorderRef?.get() ?: return
        val state = recorder.videoRecorder().getFrameCount()
        if (state != stageState) {
            stageState = state
            stageStartMs = SystemClock.uptimeMillis()
            return
        }
        if (state != 1 && state != 3) return
        if (stageStartMs == 0L || SystemClock.uptimeMillis() - stageStartMs < STAGE_DURATION_MS) return
        // Reported once per stage.
        stageStartMs = 0L
        if (state == 1) {
            recorder.notifyRearRecordingCompleted()
            recorder.notifyRearSourceVideoCreated()
        } else {
            recorder.notifyFrontRecordingCompleted()
            recorder.notifyFrontSourceVideoCreated()
        }
    }

    private fun releaseSurface() {
        filters.forEach { runCatching { it.release() } }
        eglCore?.let { core ->
            core.makeNothingCurrent()
            if (eglSurface != EGL14.EGL_NO_SURFACE) core.releaseSurface(eglSurface)
        }
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    /**
     * Frees the filters and the GL thread; the renderer draws nothing afterwards.
     */
    fun destroy() {
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        val h = handler
        val t = thread
        if (h == null || t == null) {
            filters.forEach { runCatching { it.release() } }
        } else {
            h.post {
                releaseSurface()
                eglCore?.release()
                eglCore = null
                t.quitSafely()
            }
        }
        handler = null
        thread = null
        recorderRef = null
        displayViewRef = null
    }

    companion object {
        private const val TAG = "PeekVideoRenderer"
        private const val FRAME_INTERVAL_MS = 33L

        /** How long each camera records; the progress bar fills each half in the same time. */
        const val STAGE_DURATION_MS = 1250L
    }
}
