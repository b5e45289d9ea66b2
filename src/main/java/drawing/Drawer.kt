package drawing

/**
 * One layer a renderer draws each frame on its GL thread. The renderer sets the surface size;
 * the matrices are for the drawer's own use. [initialize] and [release] run on the GL thread.
 */
abstract class Drawer {
    val modelMatrix = FloatArray(16)
    val viewMatrix = FloatArray(16)
    val projectionMatrix = FloatArray(16)
    val viewProjectionMatrix = FloatArray(16)
    val mvpMatrix = FloatArray(16)

    var surfaceWidth: Int = 0
    var surfaceHeight: Int = 0

    init {
        android.opengl.Matrix.setIdentityM(modelMatrix, 0)
        android.opengl.Matrix.setIdentityM(viewMatrix, 0)
        android.opengl.Matrix.setIdentityM(projectionMatrix, 0)
        android.opengl.Matrix.setIdentityM(viewProjectionMatrix, 0)
        android.opengl.Matrix.setIdentityM(mvpMatrix, 0)
    }

    open fun initialize() {
    }

    abstract fun draw()

    open fun release() {
    }
}
