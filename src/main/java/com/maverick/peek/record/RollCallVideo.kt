/*
 * Pairs a cover path with a video path that are sent together over a channel.
 */
package com.maverick.peek.record

data class RollCallVideo(
    val coverPath: String,
    val videoPath: String,
)
