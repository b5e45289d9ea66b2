package geometry

/**
 * A quad over the whole viewport as a triangle fan of six vertices, each X, Y, S, T: the centre,
 * the four corners and the first corner again. T runs downward, so a bitmap texture shows upright.
 */
class VertexArray(halfSize: Float = 1f) {

    val vertexBuffer = VertexBuffer(fanVertices(halfSize))

    companion object {
        fun fanVertices(h: Float): FloatArray = floatArrayOf(
            0f, 0f, 0.5f, 0.5f,
            -h, -h, 0f, 1f,
            h, -h, 1f, 1f,
            h, h, 1f, 0f,
            -h, h, 0f, 0f,
            -h, -h, 0f, 1f,
        )
    }
}
