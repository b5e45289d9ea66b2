/*
 * Pairs optional medium and high thumbnails, each null by default.
 */
package com.maverick.base.entity.youtube

data class YtThumbnail(
    var medium: YtThumb? = null,
    var high: YtThumb? = null
)
