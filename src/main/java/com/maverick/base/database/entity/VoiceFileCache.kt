/*
 * Immutable serializable record pairing a message id string with a file path string.
 */
package com.maverick.base.database.entity

import java.io.Serializable

data class VoiceFileCache(
    val messageId: String,
    val filePath: String
) : Serializable
