package com.maverick.common.home

/**
 * Event pairing a user id with a catch-up call enabled flag.
 */
data class CatchUpCallUpdateEvent(
    val userId: String,
    val enable: Boolean,
)
