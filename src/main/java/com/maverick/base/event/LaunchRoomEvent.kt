/*
 * Holds one mutable status string in a data class with value equality.
 */
package com.maverick.base.event

data class LaunchRoomEvent(var status: String)
