package com.maverick.pfp.graph.extract

/**
 * Limits of the frame strip: the selection spans at least [rightEdgeUs] and at most [leftEdgeUs]
 * microseconds, and at most [maxFrameCount] decoded thumbnails are kept.
 */
object ExtractionConfig {
    const val rightEdgeUs = 1_000_000L
    const val leftEdgeUs = 3_000_000L
    const val maxFrameCount = 60
}
