/*
 * Pairs a mutable tag string with a destroy flag; equality compares both fields.
 */
package com.maverick.base.event

data class InviteViewDestroyEvent(
    var uniqueTag: String,
    var destroy: Boolean
)
