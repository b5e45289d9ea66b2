package com.maverick.base.message.event

/**
 * Result of saving a game username: [pass] false means it was rejected, with the reason in
 * [inappropriateHint].
 */
data class LocalGameUsernameUpdatedEvent(val pass: Boolean, val inappropriateHint: String = "")
