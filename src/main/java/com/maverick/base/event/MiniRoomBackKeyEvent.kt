/*
 * Marker class with no fields; two separate instances never compare equal because it is not a data
 * class.
 */
package com.maverick.base.event

class MiniRoomBackKeyEvent
