package gldrawer

/**
 * A drawer that keeps its own surface size and camera: [loadTextures] builds its textures and
 * programs on the GL thread, [onSurfaceChanged] sets the viewport and projection, and the touch
 * callbacks take positions in normalized device coordinates (-1 to 1, y up).
 * [transformMatrix] is the final matrix of the element being drawn, [invMvpMatrix] the inverse of
 * the camera matrix, for picking.
 */
abstract class Drawer : drawing.Drawer() {
    var width: Int = 0
    var height: Int = 0

    val invMvpMatrix = FloatArray(16)
    val transformMatrix = FloatArray(16)

    init {
        android.opengl.Matrix.setIdentityM(transformMatrix, 0)
    }

    open fun loadTextures() {
    }

    open fun onSurfaceChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
        surfaceWidth = width
        surfaceHeight = height
    }

    open fun onTouchDown(x: Float, y: Float) {
    }

    open fun onTouchMove(x: Float, y: Float) {
    }

    open fun onTouchUp(x: Float, y: Float) {
    }

    /**
     * Loads the textures, then sizes the drawer to the surface it was given (if any yet).
     */
    override fun initialize() {
        loadTextures()
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            onSurfaceChanged(surfaceWidth, surfaceHeight)
        }
    }
}
