package shape

import geometry.VertexBuffer

/**
 * A [width] x [height] quad whose bottom-left corner is at the origin (starting [startX] to the
 * right), drawn as a six-vertex triangle fan of X, Y, S, T; T runs downward so a bitmap texture
 * shows upright. The drawer places it with its model matrix.
 */
open class TextQuad(val width: Float, val height: Float, startX: Float = 0f) {

    val mesh = VertexBuffer(rectFan(startX, 0f, startX + width, height))

    companion object {
        fun rectFan(left: Float, bottom: Float, right: Float, top: Float): FloatArray {
            val cx = (left + right) / 2f
            val cy = (bottom + top) / 2f
            return floatArrayOf(
                cx, cy, 0.5f, 0.5f,
                left, bottom, 0f, 1f,
                right, bottom, 1f, 1f,
                right, top, 1f, 0f,
                left, top, 0f, 0f,
                left, bottom, 0f, 1f,
            )
        }
    }
}

class NicknameQuad(width: Float, height: Float) : TextQuad(width, height)

class HandleQuad(width: Float, height: Float) : TextQuad(width, height)

class FooterQuad(width: Float, height: Float) : TextQuad(width, height)
