/*
 * Holds cover path, video path and meta before toFeed converts them.
 */
package com.maverick.base.entity.feed

data class FeedPre(
    var coverPath: String = "",
    var videoPath: String = "",
    var meta: String = ""
)
