package com.maverick.pfp.graph.extract

/**
 * [minDuration] (microseconds) is the shortest video length the album preview shows, the same as
 * the shortest selection.
 */
object TimelineConfig {
    const val minDuration = ExtractionConfig.rightEdgeUs
}
