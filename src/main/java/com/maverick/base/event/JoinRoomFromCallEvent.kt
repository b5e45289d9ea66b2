/*
 * Has no fields, so its type alone carries the whole signal.
 */
package com.maverick.base.event

class JoinRoomFromCallEvent
