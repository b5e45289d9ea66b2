/*
 * Reads size, frame rate, duration and rotation from a video file's track formats with
 * MediaExtractor. extractMetaData opens the file and hands the extractor to readMetaData, which
 * reads it and always releases it.
 */
package com.maverick.multimedia.media.utils

import android.media.MediaExtractor
import android.media.MediaFormat

open class VideoMetaDataProviderDelegate : VideoMetaDataProvider {

    override fun extractMetaData(videoFilePath: String): VideoMetaData {
        val mediaExtractor = MediaExtractor()
        try {
            // If opening fails, the extractor is freed here and the error rethrown; on success
            // readMetaData takes over the release.
            mediaExtractor.setDataSource(videoFilePath)
        } catch (e: Exception) {
            mediaExtractor.release()
            throw e
        }
        return readMetaData(mediaExtractor, videoFilePath)
    }

    fun readMetaData(mediaExtractor: MediaExtractor, videoFilePath: String): VideoMetaData {
        // Width and height start at 0, not at the 540×960 defaults of VideoMetaData, so a file
        // without those keys reports 0.
        var width = 0
        var height = 0
        var frameRate = 25
        var durationUs = 0L
        var rotation = 0
        try {
            // Every video track is read, so a later one overwrites the keys it holds: two tracks
            // at 25 and 30 fps give 30.
            for (i in 0 until mediaExtractor.trackCount) {
                val mediaFormat: MediaFormat = mediaExtractor.getTrackFormat(i)
                val mime = mediaFormat.getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("video/")) {

                    if (mediaFormat.containsKey(MediaFormat.KEY_WIDTH)) {
                        width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH)
                    }


                    if (mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                        height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
                    }

                    if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
                    }

                    if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION)
                    }

                    if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                        rotation = mediaFormat.getInteger(MediaFormat.KEY_ROTATION)
                    }
                }

            }
        } catch (e: Exception) {
            // Read errors are printed and swallowed, and the values read so far are returned.
            e.printStackTrace()
        } finally {
            mediaExtractor.release()
        }
        return VideoMetaData(videoFilePath, width, height, frameRate, durationUs, rotation)
    }

    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }
}
