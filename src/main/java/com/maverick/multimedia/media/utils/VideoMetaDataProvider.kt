/*
 * Contract for reading a video's metadata from a file path.
 */
package com.maverick.multimedia.media.utils

interface VideoMetaDataProvider {
    fun extractMetaData(videoFilePath: String): VideoMetaData

}
