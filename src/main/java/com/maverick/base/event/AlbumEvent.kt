/*
 * Data class that pairs a file path with an integer media type; equality compares both fields.
 */
package com.maverick.base.event

data class AlbumEvent(
    var filePath: String,
    var mediaType: Int
)
