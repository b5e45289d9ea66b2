package filter

import drawing.Drawer

/**
 * Stands in for the renderer's orientation filter (no shader work is done): it turns the frame
 * by [rotation] degrees about the screen's centre, kept in the model matrix that the renderer
 * hands on with the frame.
 */
class OrientationFilter : Drawer() {
    var rotation: Float = 0f

    override fun draw() {
        android.opengl.Matrix.setRotateM(modelMatrix, 0, rotation, 0f, 0f, 1f)
    }
}
