package com.maverick.memory.graph

import com.maverick.multimedia.media.utils.TrackMerger
import java.io.File

/**
 * Puts the background music [bgmFile] under the silent recording [videoFile], into [dstFile];
 * returns its path.
 */
internal fun merge(videoFile: File, bgmFile: File, dstFile: File): String =
    TrackMerger.merge(videoFile, bgmFile, dstFile)
