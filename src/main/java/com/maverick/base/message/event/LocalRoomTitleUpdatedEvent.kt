package com.maverick.base.message.event

/**
 * Result of saving a room title: [message] explains a rejection (e.g. inappropriate words).
 */
data class LocalRoomTitleUpdatedEvent(val success: Boolean, val message: String = "")
