/*
 * Data holder with one reassignable status string, compared by value rather than identity.
 */
package com.maverick.base.event

data class LaunchMatchedGameRoomEvent(var status: String)
