package com.maverick.pfp.graph.extract

/**
 * Sizes of the frame strip in pixels: one thumbnail is [frameWidth] x [frameHeight] (9:16),
 * [baseHeight] is the height decoded frames are scaled from, and [contentWidth] the width of the
 * strip's content.
 */
object CoverVideoPair {
    const val frameWidth = 90
    const val frameHeight = 160
    const val baseHeight = 640
    const val contentWidth = 900L
}
