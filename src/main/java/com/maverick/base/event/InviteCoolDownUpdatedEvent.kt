/*
 * Event carrying the user ID whose invite cooldown was updated.
 */
package com.maverick.base.event

data class InviteCoolDownUpdatedEvent(
    val userId: String
)
