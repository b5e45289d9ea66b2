/*
 * Represents one search result with its identifiers, timing text and an error string, plus nested
 * snippet, content details and rekognition parts.
 */
package com.maverick.base.entity.youtube

/**
 * The nested parts default to null, so callers must check them before use.
 */
data class YtSearchVideo(
    var kind: String = "",
    var etag: String = "",
    var id: String = "",
    var liveBroadcastContent: String = "",
    var publishTime: String = "",
    var error: String = "",
    var rekognition: RekognitionInfo? = null,
    var snippet: YtSearchSnippet? = null,
    var contentDetails: YtSearchVideoContentDetails? = null,
) {

}
