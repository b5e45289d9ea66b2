package com.maverick.multimedia.opengl.renderer

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

/**
 * The app's GLSurfaceView base for camera previews; subclasses choose the GL version, renderer
 * and render mode.
 */
open class DefaultGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs)
