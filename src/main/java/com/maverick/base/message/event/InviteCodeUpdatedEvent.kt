package com.maverick.base.message.event

/**
 * Result of saving a room invite code: [message] explains a rejection (e.g. inappropriate words).
 */
data class InviteCodeUpdatedEvent(val success: Boolean, val message: String = "")
