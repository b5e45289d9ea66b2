/*
 * Serializable base for list elements whose equality and hash use elementId alone, so different
 * subclasses that share an id count as equal. Because elementId is a var, changing it while the
 * element sits in a hashed set breaks lookups.
 */
package com.maverick.base.modules.medialist

import java.io.Serializable

abstract class MediaElement(var elementId: String) : Serializable {
    override fun equals(other: Any?): Boolean = other is MediaElement && elementId == other.elementId
    override fun hashCode(): Int = elementId.hashCode()

    companion object {
        const val elementIdOfUpNextTitle = "elementIdOfUpNextTitle"
        const val elementIdOfSuggestedTitle = "elementIdOfSuggestedTitle"
        const val elementIdOfPlayingYouTube = "elementIdOfPlayingYouTube"
        const val elementIdOfPlayingSoundCloud = "elementIdOfPlayingSoundCloud"
    }
}
