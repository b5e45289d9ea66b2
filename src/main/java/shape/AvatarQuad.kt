package shape

import geometry.VertexArray
import geometry.VertexBuffer

/**
 * A square centred on the origin with corners [halfSize] from the centre, as a six-vertex
 * triangle fan of X, Y, S, T.
 */
class AvatarQuad(val halfSize: Float) {
    val mesh = VertexBuffer(VertexArray.fanVertices(halfSize))
}
