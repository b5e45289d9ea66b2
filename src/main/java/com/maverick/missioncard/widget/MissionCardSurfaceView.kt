/*
 * Hosts a card drawer on a translucent GL surface. The renderer passes the GL-thread callbacks to
 * the drawer in order: initialize when the surface is created, then the new size, then one draw
 * per frame, redrawn continuously. Touches and release reach the drawer through queueEvent, so
 * every drawer call runs on the GL thread.
 */
package com.maverick.missioncard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import app.missioncard.MissionCardDrawer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Shows the user's mission card live and lets a drag tilt it: touches are handed to the card's
 * drawer on the GL thread, in normalized device coordinates.
 */
class MissionCardSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GLSurfaceView(context, attrs) {

    private val drawer = MissionCardDrawer()

    private val cardRenderer = object : Renderer {
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            drawer.initialize()
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            drawer.onSurfaceChanged(width, height)
        }

        override fun onDrawFrame(gl: GL10?) {
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            drawer.draw()
        }
    }

    init {
        setEGLContextClientVersion(2)
        // Eight bits per channel with alpha, so with the translucent holder the transparent clear
        // lets the views behind show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setRenderer(cardRenderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before layout the size is zero, and the divisions below would give infinite or NaN
        // coordinates.
        if (width == 0 || height == 0) return false
        val x = event.x / width * 2f - 1f
        // Screen y grows downward and GL y upward, hence the sign flip: on a 1000-pixel-high view,
        // y 250 becomes 0.5.
        val y = -(event.y / height * 2f - 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> queueEvent { drawer.onTouchDown(x, y) }
            MotionEvent.ACTION_MOVE -> queueEvent { drawer.onTouchMove(x, y) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> queueEvent { drawer.onTouchUp(x, y) }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Queued so the drawer frees its GL objects on the GL thread.
        queueEvent { drawer.release() }
        super.onDetachedFromWindow()
    }
}
