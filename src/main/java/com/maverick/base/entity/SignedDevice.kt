package com.maverick.base.entity

/**
 * A device signed in to the user's account, as listed in the settings: [deviceId] is the
 * identifier used to sign that device out; [lastSeenTime] is in epoch seconds.
 */
data class SignedDevice(
    val clientId: String,
    val deviceName: String,
    val lastSeenTime: Long,
    val deviceId: String,
    val online: Boolean
)
