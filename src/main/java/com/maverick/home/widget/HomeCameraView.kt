package com.maverick.home.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout

/**
 * Full-size camera preview behind the home screen. The preview is drawn into a TextureView whose
 * surface is handed to the camera controller through its SurfaceTextureListener.
 */
class HomeCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textureView = TextureView(context)

    private var surfaceListener: TextureView.SurfaceTextureListener? = null

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The listener gets the preview surface when it becomes available, and at once when it
     * already is.
     */
    fun setSurfaceTextureAvailableListener(listener: TextureView.SurfaceTextureListener) {
        surfaceListener = listener
        textureView.surfaceTextureListener = listener
        notifyIfAvailable()
    }

    /**
     * Shows the preview again; a surface kept while paused is handed to the listener once more.
     */
    fun onResume() {
        textureView.alpha = 1f
        notifyIfAvailable()
    }

    /**
     * Hides the last preview frame while the camera is closed.
     */
    fun onPause() {
        textureView.alpha = 0f
    }

    private fun notifyIfAvailable() {
        val listener = surfaceListener ?: return
        val surface: SurfaceTexture = textureView.surfaceTexture ?: return
        if (textureView.isAvailable) {
            listener.onSurfaceTextureAvailable(surface, textureView.width, textureView.height)
        }
    }
}
