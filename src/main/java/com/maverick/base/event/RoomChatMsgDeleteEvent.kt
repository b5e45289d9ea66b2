/*
 * Marker class with no fields; instances carry nothing beyond their type.
 */
package com.maverick.base.event

class RoomChatMsgDeleteEvent
