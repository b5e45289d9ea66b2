package glutil

import android.opengl.Matrix

object Projection {
    /**
     * A perspective projection into [m] with a vertical field of view of [fovYDegrees].
     */
    fun setPerspective(m: FloatArray, fovYDegrees: Float, aspect: Float, near: Float, far: Float) {
        Matrix.perspectiveM(m, 0, fovYDegrees, aspect, near, far)
    }
}
