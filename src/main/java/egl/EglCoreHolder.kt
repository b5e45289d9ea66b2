package egl

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLSurface

/**
 * An [EglCore] and the one surface it draws to, created in two steps: [createContext], then
 * [createSurface].
 */
class EglCoreHolder {

    lateinit var eglCore: EglCore
        private set

    private var surface: EGLSurface = EGL14.EGL_NO_SURFACE

    /**
     * [configAttribute] EGL_RECORDABLE_ANDROID asks for a config that can feed a video encoder.
     */
    fun createContext(sharedContext: EGLContext?, configAttribute: Int) {
        eglCore = EglCore(sharedContext, configAttribute == EglCore.EGL_RECORDABLE_ANDROID)
    }

    /**
     * A window surface over [nativeWindow], or an offscreen one of the given size when it is null.
     */
    fun createSurface(nativeWindow: Any?, width: Int, height: Int) {
        surface = if (nativeWindow != null) {
            eglCore.createWindowSurface(nativeWindow)
        } else {
            eglCore.createOffscreenSurface(width, height)
        }
    }

    fun makeCurrent() {
        eglCore.makeCurrent(surface)
    }

    fun makeNothingCurrent() {
        eglCore.makeNothingCurrent()
    }

    fun releaseSurface() {
        if (surface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(surface)
            surface = EGL14.EGL_NO_SURFACE
        }
    }
}
