package feed.config

import com.maverick.base.kotlin_ext.dpToPx

/**
 * Feed card config
 */
data class FeedCardConfig(
    var preCacheEnabled: Boolean = true,
    var playFromOriginal: Boolean = true,
    var scrollMaxThreshold: Int = 5.dpToPx(),
    var throttleTimeThreshold: Long = 500L
)
