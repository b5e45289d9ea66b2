/*
 * Holds a mutable tag string and click flag; data-class equality compares both.
 */
package com.maverick.base.event

data class InviteSearchToProfileClickedEvent(
    var uniqueTag: String,
    var click: Boolean
)
