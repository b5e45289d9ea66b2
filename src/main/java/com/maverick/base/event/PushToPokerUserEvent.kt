/*
 * Data class with a reassignable userId that takes part in equality.
 */
package com.maverick.base.event

data class PushToPokerUserEvent(
    var userId: String,
)
