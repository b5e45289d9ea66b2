/*
 * Graph node that owns a CaptureCameraRenderer. onPrepare builds the renderer with a camera-fed
 * PreviewFilter and a TextureDrawer, onStart initializes it on the graph's EGL context and
 * attaches the surface view, and onRelease releases and drops it. The renderer receives this node
 * so it can reach the linked recorder and dispatch events.
 */
package com.maverick.pfp.graph.capture

import android.view.SurfaceView
import com.maverick.multimedia.camera.CameraController
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.base.MediaLink
import drawer.PreviewFilter
import drawing.TextureDrawer
import frame.FrameHolder
import media.graph.GraphQueueProvider
import media.graph.MediaGraphQueue
import java.lang.ref.WeakReference

internal class CaptureRenderingObject(
    private val surfaceViewRef: WeakReference<SurfaceView>,
    private val textureAvailableListener: WeakReference<FrameHolder>,
    private val cameraController: CameraController
) : GraphQueueProvider() {

    private var cameraRenderer: CaptureCameraRenderer? = null

    override suspend fun onPrepare() {

        cameraRenderer = CaptureCameraRenderer(this).also {
            it.addDrawer(PreviewFilter().also {
                it.setTextureAvailableListener(textureAvailableListener.get())
                // The camera draws its preview into the filter's texture.
                it.setCameraController(cameraController)
            })
            it.addDrawer(TextureDrawer())
        }
    }

    /**
     * Does nothing if onPrepare has not run, since cameraRenderer is then still null.
     */
    override suspend fun onStart() {
        cameraRenderer?.apply {
            initialize(true, graph?.frameSource?.eglContext)
            // Throws if the SurfaceView has already been garbage-collected.
            attachSurfaceView(surfaceViewRef.get()!!)
            setRenderMode(1)
            setFrameInterval(8L)
        }

    }


    override suspend fun onRelease() {
        cameraRenderer?.release()
        cameraRenderer = null
    }

    override fun createQueue(connectIndex: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()

    override suspend fun onLinked(link: MediaLink<MediaData>) {
    }
}
