/*
 * Holds one page of search results; each field defaults to an empty string or null, so a
 * no-argument instance can be built.
 */
package com.maverick.base.entity.youtube

import java.io.Serializable

data class YtSearchListResponse(
    var kind: String = "",
    var etag: String = "",
    var nextPageToken: String = "",
    var regionCode: String = "",
    var error: String = "",
    var pageInfo: YtSearchListPageInfo? = null,
    var items: MutableList<YtSearchVideo>? = null
) : Serializable
