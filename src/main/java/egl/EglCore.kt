/*
 * Wraps EGL14 calls around one display and context, both set up in the constructor. Surfaces it
 * creates use the chosen config and belong to the caller, who makes one current, swaps or stamps
 * it, and destroys it with [releaseSurface]. Every setup failure throws RuntimeException, while
 * makeNothingCurrent, setPresentationTime and releaseSurface ignore EGL's result. After [release]
 * the fields hold the no-display and no-context values.
 */
package egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface

/**
 * One EGL display, config and context, optionally sharing objects with [sharedContext]. Asks for
 * an OpenGL ES 3 context and falls back to ES 2 when the device has none. A recordable config can
 * draw into a MediaCodec input surface.
 */
class EglCore(sharedContext: EGLContext?, recordable: Boolean) {

    var mEGLDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
        private set
    var mEGLContext: EGLContext = EGL14.EGL_NO_CONTEXT
        private set
    private var mEGLConfig: EGLConfig? = null

    /**
     * The context this core created.
     */
    val context: EGLContext
        get() = mEGLContext

    init {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("unable to get EGL14 display")
        }
        val version = IntArray(2)
        // eglInitialize writes the major version into slot 0 and the minor version into slot 1 of
        // version.
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            mEGLDisplay = EGL14.EGL_NO_DISPLAY
            throw RuntimeException("unable to initialize EGL14")
        }
        // A null share context becomes EGL_NO_CONTEXT, so the new context shares no objects.
        val share = sharedContext ?: EGL14.EGL_NO_CONTEXT
        // Tries ES 3 first. A version is skipped when its config lookup gives null, or when
        // context creation returns nothing or leaves an EGL error, and the loop stops at the first
        // success. For example, a device with no ES 3 config gets null for 3 and then an ES 2
        // context.
        for (glVersion in intArrayOf(3, 2)) {
            val config = chooseConfig(glVersion, recordable) ?: continue
            val attribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE)
            val ctx = EGL14.eglCreateContext(mEGLDisplay, config, share, attribs, 0)
            if (ctx != null && ctx != EGL14.EGL_NO_CONTEXT && EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                mEGLConfig = config
                mEGLContext = ctx
                break
            }
        }
        // Both versions failed here.
        if (mEGLContext == EGL14.EGL_NO_CONTEXT) {
            throw RuntimeException("unable to create an EGL context")
        }
    }

    private fun chooseConfig(glVersion: Int, recordable: Boolean): EGLConfig? {
        // Asks for RGBA 8888 with the renderable bit for the version being tried; a recordable
        // core adds EGL_RECORDABLE_ANDROID true before the EGL_NONE terminator.
        val renderable = if (glVersion >= 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR else EGL14.EGL_OPENGL_ES2_BIT
        val attribs = mutableListOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, renderable
        )
        if (recordable) {
            attribs += listOf(EGL_RECORDABLE_ANDROID, 1)
        }
        attribs += EGL14.EGL_NONE
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // Asks for at most one config; a failed call or zero matches returns null, which makes the
        // constructor move to the next version.
        if (!EGL14.eglChooseConfig(mEGLDisplay, attribs.toIntArray(), 0, configs, 0, 1, numConfigs, 0)) {
            return null
        }
        return if (numConfigs[0] > 0) configs[0] else null
    }

    /**
     * [surface] is a Surface, SurfaceTexture or SurfaceHolder.
     */
    fun createWindowSurface(surface: Any): EGLSurface {
        val attribs = intArrayOf(EGL14.EGL_NONE)
        // Uses the config chosen in the constructor, so the surface matches the context's format.
        return EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, surface, attribs, 0)
            ?: throw RuntimeException("unable to create window surface")
    }

    fun createOffscreenSurface(width: Int, height: Int): EGLSurface {
        val attribs = intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE)
        return EGL14.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, attribs, 0)
            ?: throw RuntimeException("unable to create pbuffer surface")
    }

    fun makeCurrent(surface: EGLSurface) {
        // Binds the context to the surface for both drawing and reading on the calling thread; an
        // EGL context can be current on only one thread at a time.
        if (!EGL14.eglMakeCurrent(mEGLDisplay, surface, surface, mEGLContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun makeNothingCurrent() {
        EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
    }

    /**
     * Returns EGL's result unchanged, so the caller must check it.
     */
    fun swapBuffers(surface: EGLSurface): Boolean = EGL14.eglSwapBuffers(mEGLDisplay, surface)

    fun setPresentationTime(surface: EGLSurface, nsecs: Long) {
        // Stamps the next frame swapped on this surface with nsecs nanoseconds, which an encoder
        // input surface passes on as that frame's timestamp.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, surface, nsecs)
    }

    fun releaseSurface(surface: EGLSurface) {
        EGL14.eglDestroySurface(mEGLDisplay, surface)
    }

    /**
     * Destroys the context. The display is shared by every context of the process, so it is not
     * terminated; the context must not be current on any thread.
     */
    fun release() {
        // Skips the destroy when setup never finished or release already ran, so a second call
        // does nothing.
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY && mEGLContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext)
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY
        mEGLContext = EGL14.EGL_NO_CONTEXT
        mEGLConfig = null
    }

    companion object {
        /** EGL_RECORDABLE_ANDROID */
        const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
