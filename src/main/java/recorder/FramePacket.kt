package recorder

/**
 * One rendered frame handed to a video encoder: the GL texture that holds the frame and its
 * presentation time in nanoseconds (0 when the encoder assigns the time itself).
 */
class FramePacket @JvmOverloads constructor(val textureId: Int, val timestampNs: Long = 0L)
