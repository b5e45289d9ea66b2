package mesh

import geometry.VertexArray
import geometry.VertexBuffer

/**
 * A centred quad whose corners lie [halfSize] from the centre in clip space (1 fills the
 * viewport), drawn as the same six-vertex triangle fan as VertexArray.
 */
class VertexQuad(halfSize: Float) {
    val quadBuffer = VertexBuffer(VertexArray.fanVertices(halfSize))
}
