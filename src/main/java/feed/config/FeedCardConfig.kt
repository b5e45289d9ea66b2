package feed.config

import com.maverick.base.kotlin_ext.dpToPx as dipToPxRounded

/**
 * Feed card config
 */
data class FeedCardConfig(
    var preCacheEnabled: Boolean = true,
    var playFromOriginal: Boolean = true,
    var scrollMaxThreshold: Int = 5.dipToPxRounded(),
    var throttleTimeThreshold: Long = 500L
)
