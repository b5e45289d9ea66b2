/*
 * Field-less marker class; distinct instances are equal only by identity.
 */
package com.maverick.base.event

class RoomMoveHereEvent
