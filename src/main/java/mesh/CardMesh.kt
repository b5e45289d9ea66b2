package mesh

import android.opengl.GLES20
import geometry.VertexArray
import geometry.VertexBuffer

/**
 * A quad over the whole viewport for the card's background image, as a six-vertex triangle fan
 * of X, Y, S, T.
 */
class CardMesh {
    val vertexArray = VertexBuffer(VertexArray.fanVertices(1f))

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
    }
}
