/*
 * Serializable video trim settings: a cut flag plus start and end trim values that default to -1.
 */
package com.maverick.base.entity

import com.maverick.base.util.gsonString

import java.io.Serializable

class CutParam(
    val shouldCutVideo: Boolean = false,
    val videoStartTrim: Long = -1,
    val videoEndTrim: Long = -1
) : Serializable {
    override fun toString(): String {
        return "CutParam(shouldCutVideo=$shouldCutVideo, videoStartTrim=$videoStartTrim, videoEndTrim='$videoEndTrim')"
    }

    /**
     * Encodes via gsonString; String.gsonToCutParam parses such JSON back into a CutParam.
     */
    fun toJsonString(): String {
        return gsonString(this)
    }
}
