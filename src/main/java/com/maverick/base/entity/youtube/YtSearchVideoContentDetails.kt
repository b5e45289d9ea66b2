/*
 * Holds a video's duration, dimension, definition and caption as plain strings.
 */
package com.maverick.base.entity.youtube

data class YtSearchVideoContentDetails(
    var duration: String = "",
    var dimension: String = "",
    var definition: String = "",
    var caption: String = ""
) {

}
