/*
 * Data class that carries a single game string; equality compares that string.
 */
package com.maverick.base.event

data class EditOtherGameEvent(
    val game: String
)
