package shape

/**
 * The scrolling nickname: a [width] x [height] text quad that starts at the card's right edge
 * (x = [START_X]) and is moved left by [offset]. [scrollU] and [fadeAlpha] describe, in texture
 * units, how much of the text has left on the left and how much has yet to come in on the right.
 */
class NicknameMarqueeQuad(width: Float, height: Float) : TextQuad(width, height, START_X) {
    var offset: Float = 0f
    var lastUpdateTime: Long = 0L
    var scrollU: Float = 0f
    var fadeAlpha: Float = 1f

    /** The text's length in world units. */
    val textWidth: Float
        get() = width

    companion object {
        const val START_X = 0.6f
    }
}
