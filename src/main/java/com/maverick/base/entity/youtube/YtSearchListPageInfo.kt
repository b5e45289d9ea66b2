/*
 * Holds a search result total count, defaulting to zero.
 */
package com.maverick.base.entity.youtube

data class YtSearchListPageInfo(
    var totalResults: Long = 0,
)
