/*
 * Immutable media content details, each field defaulting to an empty string.
 */
package com.maverick.base.entity

data class RoomPlayMediaInfo(
        val content: String = "",
        val contentTitle: String = "",
        val contentId: String = "",
        val fromSuggestion: String = ""
)
