/*
 * Event carrying a push token together with its source string and integer backend.
 */
package com.maverick.base.event

data class GetPushTokenEvent(
    val from: String,
    val token: String,
    val backend: Int
)
