/*
 * Inputs for one peek processing job: a key, the main media path and type (audio by default), and
 * front and rear video and cover keys and paths, which default to empty strings.
 */
package com.maverick.mtask

import com.maverick.base.proto.MediaType

data class PeekProcessorParam(
    val key: String,
    val mediaFilePath: String,
    val mediaType: Int = MediaType.AUDIO.value,
    val rearVideoKey: String = "",
    val rearCoverKey: String = "",
    val frontVideoKey: String = "",
    val frontCoverKey: String = "",
    val rearVideoPath: String = "",
    val rearCoverPath: String = "",
    val frontVideoPath: String = "",
    val frontCoverPath: String = ""
)
