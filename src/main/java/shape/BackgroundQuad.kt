package shape

import geometry.VertexBuffer

/**
 * The card's backdrop: a rectangle centred on the origin, [widthScale] and [heightScale] from the
 * centre, as a four-vertex triangle strip of X, Y, S, T.
 */
class BackgroundQuad {
    val mesh = VertexBuffer(
        floatArrayOf(
            -widthScale, -heightScale, 0f, 1f,
            widthScale, -heightScale, 1f, 1f,
            -widthScale, heightScale, 0f, 0f,
            widthScale, heightScale, 1f, 0f,
        )
    )

    companion object {
        const val widthScale = 0.6f
        const val heightScale = 0.83f
    }
}
