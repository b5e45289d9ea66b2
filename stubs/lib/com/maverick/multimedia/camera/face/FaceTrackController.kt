package com.maverick.multimedia.camera.face

import android.util.Size
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.peek.render.PeekVideoRenderer
import java.lang.ref.WeakReference

/**
 * Stands in for the face tracker of the camera screens (its tracking library cannot be had): it
 * takes the analysis frames of [analysisSize] for the current lens and the renderer the results
 * would be drawn by, and finds no faces.
 */
class FaceTrackController(
    private val lifecycleOwner: LifecycleOwner,
    val analysisSize: Size
) : DefaultLifecycleObserver {

    /** The lens the frames come from, as the camera screen's lensFacing values. */
    var lensFacing: Int = 0

    private var rendererRef: WeakReference<PeekVideoRenderer>? = null

    /** How many frames were handed over since the screen was created. */
    var frameCount: Long = 0L
        private set

    fun setRenderer(renderer: PeekVideoRenderer?) {
        rendererRef = renderer?.let { WeakReference(it) }
    }

    /**
     * Takes one frame of grey (Y) pixels, analysisSize.width by analysisSize.height.
     */
    fun processFrame(pixels: ByteArray) {
        frameCount++
    }

    override fun onDestroy(owner: LifecycleOwner) {
        rendererRef = null
    }
}
