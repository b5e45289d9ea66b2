/*
 * Serializable data holder pairing a video path with a share URL.
 */
package com.maverick.base.entity

import java.io.Serializable

data class MemoryShareInfo(var shareVideoPath: String = "", var shareUrl: String = "") : Serializable
