/*
 * A GLSurfaceView-based camera view that uses a GLES 2 context. Its renderer is a
 * PeekVideoRenderer with three filters added in a fixed order. The view redraws only when a render
 * is requested.
 */
package com.maverick.peek_ui.widget

import android.content.Context
import android.util.AttributeSet
import com.maverick.multimedia.opengl.renderer.DefaultGLSurfaceView
import app.peek.render.PeekVideoRenderer
import filter.OrientationFilter
import drawer.PreviewFilter
import drawing.TextureDrawer

class PeekCameraView : DefaultGLSurfaceView {
    private val cameraRender = PeekVideoRenderer()
    val render: PeekVideoRenderer
        get() {
            return cameraRender
        }

    companion object{
        const val TAG = "RollCallCameraView"
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // GLSurfaceView requires the client version to be set before setRenderer, and
        // setRenderMode to be set after it.
        setEGLContextClientVersion(2)
        cameraRender.addFilter(PreviewFilter())
        cameraRender.addFilter(TextureDrawer())
        cameraRender.addFilter(OrientationFilter())
        setRenderer(cameraRender)
        setRenderMode(RENDERMODE_WHEN_DIRTY)
    }
}
