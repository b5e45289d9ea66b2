package drawer

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.maverick.multimedia.camera.CameraController
import drawing.Drawer
import frame.FrameHolder
import java.lang.ref.WeakReference

/**
 * Stands in for the camera preview filter of the renderer (no shader work is done): on the GL
 * thread [initialize] makes the external (OES) texture [textureId] and the SurfaceTexture the
 * camera draws into, and hands that texture to the camera controller as its preview surface.
 * Each [draw] latches the newest camera frame and its transform into [textureMatrix]; the drawers
 * after this one read [textureId]. New frames are announced to the texture-available listener, or
 * else to the controller's frame listener.
 */
class PreviewFilter : Drawer() {
    var textureId: Int = 0
        private set

    var surfaceTexture: SurfaceTexture? = null
        private set

    /** The camera frame's texture transform, as SurfaceTexture.getTransformMatrix gives it. */
    val textureMatrix = FloatArray(16)

    private var cameraControllerRef: WeakReference<CameraController>? = null
    private var textureAvailableListenerRef: WeakReference<FrameHolder>? = null

    init {
        android.opengl.Matrix.setIdentityM(textureMatrix, 0)
    }

    fun setCameraController(controller: CameraController?) {
        cameraControllerRef = controller?.let { WeakReference(it) }
        val texture = surfaceTexture ?: return
        controller?.onSurfaceTextureAvailable(texture, surfaceWidth, surfaceHeight)
    }

    fun setTextureAvailableListener(listener: FrameHolder?) {
        textureAvailableListenerRef = listener?.let { WeakReference(it) }
    }

    override fun initialize() {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener { st ->
            val listener = textureAvailableListenerRef?.get()
                ?: cameraControllerRef?.get()?.frameAvailableListenerRef?.get()
            listener?.onFrameAvailable(st)
        }
        surfaceTexture = texture
        cameraControllerRef?.get()?.onSurfaceTextureAvailable(texture, surfaceWidth, surfaceHeight)
    }

    override fun draw() {
        val texture = surfaceTexture ?: return
        texture.updateTexImage()
        texture.getTransformMatrix(textureMatrix)
    }

    override fun release() {
        surfaceTexture?.let { texture ->
            cameraControllerRef?.get()?.onSurfaceTextureDestroyed(texture)
            texture.release()
        }
        surfaceTexture = null
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }
    }
}
