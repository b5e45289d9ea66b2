/*
 * Event carrying the user ID whose invite-call cooldown was updated.
 */
package com.maverick.base.event

data class InviteCallCoolDownUpdatedEvent(
    val userId: String
)
