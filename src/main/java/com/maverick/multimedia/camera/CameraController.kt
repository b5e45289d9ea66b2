package com.maverick.multimedia.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil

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

    fun openCamera() {
        wanted = true
        cameraHandler.removeMessages(MSG_UNBIND)
        cameraHandler.removeMessages(MSG_BIND)
        cameraHandler.sendEmptyMessage(MSG_BIND)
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
        provider.unbindAll()
        val camera = provider.bindToLifecycle(lifecycleOwner, selector, preview)
        camera.cameraInfo.cameraState.observe(lifecycleOwner, CameraStateObserver(this, camera.cameraInfo))
    }

    private fun unbindPreview() {
        wanted = false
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
