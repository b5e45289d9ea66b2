package com.maverick.room_photo.graph.share

import com.maverick.multimedia.media.utils.TrackMerger
import java.io.File

/**
 * Puts the sound of the original video [audioVideoFile] under the rendered share video
 * [renderedFile], into [dstFile]; returns its path.
 */
internal fun mergeVideos(renderedFile: File, audioVideoFile: File, dstFile: File): String =
    TrackMerger.merge(renderedFile, audioVideoFile, dstFile)
