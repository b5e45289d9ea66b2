/*
 * Describes a search result's channel, title, description and thumbnails; any text field left
 * unset stays an empty string.
 */
package com.maverick.base.entity.youtube

data class YtSearchSnippet(
    var publishedAt: String = "",
    var channelId: String = "",
    var channelTitle: String = "",
    var title: String = "",
    var description: String = "",
    var thumbnails: YtThumbnail? = null,
    var liveBroadcastContent: String = "",
)
