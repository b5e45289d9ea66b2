/*
 * Data class of two read-only strings, userId and ampFrom; equality and hashCode use both.
 */
package com.maverick.base.event

data class PokeEvent(
    val userId: String,
    val ampFrom: String,
)
