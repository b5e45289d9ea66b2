package render

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import com.maverick.base.util.LogUtil
import drawing.Drawer
import egl.EglCore

/**
 * Renders offscreen on its own GL thread: [initialize] creates the thread and an EGL context
 * (optionally sharing the objects of another context), [setViewport] sizes the frame, and from
 * then on [getRenderImpl] renders [FRAME_RATE] times a second until [release]. Drawers added with
 * [addDrawer] are set up on the GL thread and found in [nodes] by their class.
 */
abstract class BaseRenderer {

    /**
     * Each drawer under its own class and, unless another drawer got there first, under each of
     * its superclasses below Drawer.
     */
    val nodes = LinkedHashMap<Class<*>, Drawer>()
    private val drawers = ArrayList<Drawer>()

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    /**
     * How many outputs each rendered frame feeds.
     */
    var outputCount: Int = 1

    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var eglCore: EglCore? = null
    private var surface: EGLSurface = EGL14.EGL_NO_SURFACE
    @Volatile
    private var running = false

    /**
     * True from the first [setViewport] until [release].
     */
    val isRendering: Boolean
        get() = running

    abstract fun getRenderImpl(): FrameRenderer

    fun addDrawer(drawer: Drawer) {
        nodes[drawer.javaClass] = drawer
        var type: Class<*>? = drawer.javaClass.superclass
        while (type != null && type != Drawer::class.java && type != Any::class.java) {
            nodes.putIfAbsent(type, drawer)
            type = type.superclass
        }
        val h = handler
        if (h == null) {
            drawers.add(drawer)
        } else {
            h.post {
                drawers.add(drawer)
                initDrawer(drawer)
            }
        }
    }

    /**
     * Starts the GL thread with a context of its own ([newEgl] must be true: a context can be
     * current on one thread only), sharing textures and programs with [sharedEgl] when given.
     */
    fun initialize(newEgl: Boolean, sharedEgl: EGLContext?) {
        require(newEgl) { "the GL thread needs a context of its own" }
        if (thread != null) return
        val t = HandlerThread("renderer-${javaClass.simpleName}").also { it.start() }
        thread = t
        val h = Handler(t.looper)
        handler = h
        h.post {
            eglCore = EglCore(sharedEgl, true)
            surface = eglCore!!.createOffscreenSurface(1, 1)
            eglCore!!.makeCurrent(surface)
            drawers.forEach { initDrawer(it) }
            getRenderImpl().onInit()
        }
    }

    private fun initDrawer(drawer: Drawer) {
        drawer.surfaceWidth = width
        drawer.surfaceHeight = height
        runCatching { drawer.initialize() }
            .onFailure { LogUtil.errorWithTag(TAG, "drawer ${drawer.javaClass.simpleName} failed to initialize", it) }
    }

    /**
     * Sizes the frame to [viewportWidth] x [viewportHeight] and starts rendering. A [surfaceSize]
     * sizes the offscreen surface too; without one the surface matches the viewport.
     */
    fun setViewport(surfaceSize: Size?, viewportWidth: Int, viewportHeight: Int) {
        val h = handler ?: throw IllegalStateException("setViewport before initialize")
        h.post {
            val core = eglCore ?: return@post
            width = viewportWidth
            height = viewportHeight
            val sw = surfaceSize?.width ?: viewportWidth
            val sh = surfaceSize?.height ?: viewportHeight
            core.makeNothingCurrent()
            core.releaseSurface(surface)
            surface = core.createOffscreenSurface(sw.coerceAtLeast(1), sh.coerceAtLeast(1))
            core.makeCurrent(surface)
            drawers.forEach {
                it.surfaceWidth = viewportWidth
                it.surfaceHeight = viewportHeight
            }
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight)
            getRenderImpl().releaseBuffers()
            getRenderImpl().onSizeChanged(viewportWidth, viewportHeight)
            if (!running) {
                running = true
                h.post(frameTask)
            }
        }
    }

    private val frameTask: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            runCatching { getRenderImpl().onRendering() }
                .onFailure { LogUtil.errorWithTag(TAG, "rendering failed", it) }
            handler?.postDelayed(this, 1000L / FRAME_RATE)
        }
    }

    /**
     * Stops rendering and frees everything on the GL thread, then ends the thread.
     */
    fun release() {
        val t = thread ?: return
        val h = handler ?: return
        running = false
        h.post {
            runCatching { getRenderImpl().releaseBuffers() }
            drawers.forEach { runCatching { it.release() } }
            eglCore?.let { core ->
                core.makeNothingCurrent()
                core.releaseSurface(surface)
                core.release()
            }
            eglCore = null
            surface = EGL14.EGL_NO_SURFACE
            t.quitSafely()
        }
        thread = null
        handler = null
    }

    companion object {
        private const val TAG = "BaseRenderer"
        const val FRAME_RATE = 24
    }
}
