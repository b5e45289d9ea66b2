package com.maverick.multimedia.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import graphmanager.BaseGraphManager
import java.lang.ref.WeakReference
import java.io.File

/**
 * Shows the camera preview (CameraX) in the TextureView whose listener this is, bound to
 * [lifecycleOwner]. [openCamera] binds the preview; message [MSG_UNBIND] on [cameraHandler] closes
 * it again, [scheduleBindCamera] re-binds it only while it is wanted open.
 */
class CameraController(
    context: Context?,
    private val previewSize: Size,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, TextureView.SurfaceTextureListener {

    val context: Context = context ?: AppContext.getContext()

    var cameraProvider: ProcessCameraProvider? = null

    private var config: CameraConfig = CameraConfig.Builder(resolution = previewSize, lensFacing = LENS_FACING_FRONT).build()

    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Flash mode of the capture use case (ImageCapture.FLASH_MODE_*: 1 on, 2 off).
     */
    var flashMode: Int = config.flashMode

    /**
     * The capture use case bound with the preview; null until the camera is bound.
     */
    var imageCapture: ImageCapture? = null

    /**
     * True from [openCamera] until the camera is unbound.
     */
    private var wanted = false

    /**
     * Runs the binding work on the main thread: [MSG_BIND] binds the preview when it is wanted,
     * [MSG_UNBIND] unbinds it.
     */
    val cameraHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_BIND -> if (wanted) bindPreview()
            MSG_UNBIND -> unbindPreview()
        }
        true
    }

    fun currentConfig(): CameraConfig = config

    /**
     * The graph drawing this camera's preview and the capture callback of its session, both held
     * weakly so the controller does not keep them alive.
     */
    var graphRef: WeakReference<BaseGraphManager>? = null
    var sessionCallbackRef: WeakReference<CameraCaptureSession.CaptureCallback>? = null

    /**
     * Told of each new preview frame, held weakly.
     */
    var frameAvailableListenerRef: WeakReference<SurfaceTexture.OnFrameAvailableListener>? = null

    /**
     * Analyzes the frames of an analysis use case bound with the preview, when set.
     */
    var imageAnalyzer: ImageAnalysis.Analyzer? = null
    private val analysisExecutor by lazy { java.util.concurrent.Executors.newSingleThreadExecutor() }

    /**
     * Removes the camera state observer added by the last bind.
     */
    private var stopObservingState: (() -> Unit)? = null

    /**
     * The capture status last handed over by the screen.
     */
    var captureState: Int = 0
        private set

    fun setState(state: Int) {
        captureState = state
    }

    fun openCamera() {
        wanted = true
        cameraHandler.removeMessages(MSG_UNBIND)
        cameraHandler.removeMessages(MSG_BIND)
        cameraHandler.sendEmptyMessage(MSG_BIND)
    }

    fun startPreview() {
        openCamera()
    }

    /**
     * Closes the camera; [startPreview] opens it again.
     */
    fun pause() {
        cameraHandler.removeMessages(MSG_BIND)
        cameraHandler.sendEmptyMessage(MSG_UNBIND)
    }

    /**
     * Switches between the front ([LENS_FACING_FRONT]) and back camera, re-binding when open.
     */
    fun setLensFacing(lensFacing: Int) {
        if (config.lensFacing == lensFacing) return
        config = CameraConfig.Builder(
            config.aspectRatio, config.resolution, config.rotation, lensFacing, flashMode,
            config.backpressureStrategy, config.enableImageAnalysis, config.enableImageCapture
        ).build()
        if (wanted) scheduleBindCamera()
    }

    /**
     * Takes a picture into a cache file; [onSaved] gets the file's Uri on the main thread.
     */
    fun takePicture(onSaved: Uri.() -> Unit) {
        val capture = imageCapture ?: return
        val file = File(context.cacheDir, "snap_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(context), PictureSavedCallback(file, onSaved))
    }

    fun scheduleBindCamera() {
        cameraHandler.removeMessages(MSG_BIND)
        cameraHandler.sendEmptyMessage(MSG_BIND)
    }

    private fun bindPreview() {
        val texture = surfaceTexture ?: return
        val future = ProcessCameraProvider.getInstance(context)
        val surfaceProvider = Preview.SurfaceProvider { request ->
            texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
            val surface = Surface(texture)
            request.provideSurface(surface, ContextCompat.getMainExecutor(context), SurfaceReleaser(surface))
        }
        future.addListener(CameraBinder(this, future, surfaceProvider, config), ContextCompat.getMainExecutor(context))
    }

    /**
     * Binds a preview of [config] to the owner's lifecycle, replacing what was bound before.
     */
    fun bindCamera(surfaceProvider: Preview.SurfaceProvider, config: CameraConfig) {
        val provider = cameraProvider ?: return
        // The binder runs asynchronously, so the camera may have been closed meanwhile.
        if (!wanted) return
        this.config = config
        val selector = if (config.lensFacing == LENS_FACING_FRONT) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        @Suppress("DEPRECATION")
        val preview = Preview.Builder()
            .setTargetResolution(config.resolution)
            .setTargetRotation(config.rotation)
            .build()
        preview.setSurfaceProvider(surfaceProvider)
        val capture = ImageCapture.Builder()
            .setFlashMode(flashMode)
            .setTargetRotation(config.rotation)
            .build()
        val analysis = imageAnalyzer?.let { analyzer ->
            ImageAnalysis.Builder().setBackpressureStrategy(config.backpressureStrategy).build()
                .also { it.setAnalyzer(analysisExecutor, analyzer) }
        }
        provider.unbindAll()
        val camera = provider.bindToLifecycle(lifecycleOwner, selector, *listOfNotNull(preview, capture, analysis).toTypedArray())
        imageCapture = capture
        stopObservingState?.invoke()
        val stateObserver = CameraStateObserver(this, camera.cameraInfo)
        val cameraState = camera.cameraInfo.cameraState
        cameraState.observe(lifecycleOwner, stateObserver)
        stopObservingState = { cameraState.removeObserver(stateObserver) }
    }

    private fun unbindPreview() {
        wanted = false
        imageCapture = null
        runCatching { cameraProvider?.unbindAll() }
            .onFailure { LogUtil.errorWithTag("mm_camera", "unbind failed", it) }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        scheduleBindCamera()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * The preview surface is released by SurfaceReleaser, so the texture is kept for reuse.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (surfaceTexture === surface) {
            unbindPreview()
            surfaceTexture = null
        }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cameraHandler.removeCallbacksAndMessages(null)
        unbindPreview()
        analysisExecutor.shutdown()
    }

    companion object {
        const val MSG_BIND = 1
        const val MSG_UNBIND = 2

        /**
         * CameraConfig.lensFacing value of the front camera; any other value selects the back one.
         */
        const val LENS_FACING_FRONT = 0
    }
}
