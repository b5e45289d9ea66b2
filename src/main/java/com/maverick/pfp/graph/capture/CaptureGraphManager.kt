package com.maverick.pfp.graph.capture

import android.content.Context
import android.view.SurfaceView
import com.maverick.base.util.AppFileStorage
import com.maverick.multimedia.camera.CameraController
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.pfp.PfpConstants
import app.decode.RecordingCompleted
import frame.FrameHolder
import graphmanager.BaseGraphManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.channels.Channel
import recording.RecordConfig

/**
 * Runs the profile-video capture graph: the camera preview is drawn into [surfaceView], up to
 * FRAME_RATE frames are kept while the capture status is 1 and, once it is 2, they are encoded
 * into [recorderConfig]'s file. [recorder] waits for that file.
 */
class CaptureGraphManager(
    val context: Context,
    surfaceView: SurfaceView,
    val cameraController: CameraController
) : BaseGraphManager() {

    val surfaceViewRef = WeakReference(surfaceView)

    /**
     * Hands the preview's camera texture to [cameraController]; set before the graph is built.
     */
    var listener: CaptureListener? = null

    val textureAvailableListener: WeakReference<FrameHolder>
        get() = WeakReference(listener)

    internal var renderingObject: CaptureRenderingObject? = null

    val recorderConfig: RecordConfig = RecordConfig.Builder().apply {
        width = PfpConstants.PREVIEW_SIZE.width
        height = PfpConstants.PREVIEW_SIZE.height
        bitrate = 2000000
        frameRate = PfpConstants.FRAME_RATE
        outputDir = AppFileStorage.getDirectory(PfpConstants.FILE_USE_CASE)
        filePath = "pfp_capture"
        encoder = "pfp_capture_video_encoder"
        hasAudio = false
    }.build()

    val recorder = Recorder()

    private val recordingCompleted = Channel<String>(Channel.CONFLATED)

    init {
        attachGraph(CaptureGraphBuilder(this))
    }

    override suspend fun onEvent(link: MediaLink<MediaData>) {
        if (link is RecordingCompleted && link.targetFilePath == recorderConfig.sourceFilePath()) {
            recordingCompleted.send(link.targetFilePath)
        }
    }

    inner class Recorder {
        /**
         * Suspends until the recorder has written the captured frames, and returns the file path.
         */
        suspend fun finishRecording(): String = recordingCompleted.receive()
    }
}
