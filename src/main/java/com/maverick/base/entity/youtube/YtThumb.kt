/*
 * Holds one thumbnail's url and pixel size, defaulting to empty and zero.
 */
package com.maverick.base.entity.youtube

data class YtThumb(
    var url: String = "",
    var width: Int = 0,
    var height: Int = 0
)
