/*
 * Marker class with no fields, so only its type carries meaning; being a plain class, two
 * instances are equal only if they are the same object.
 */
package com.maverick.base.event

class LeaveRoomEvent
