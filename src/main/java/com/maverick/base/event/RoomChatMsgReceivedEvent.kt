/*
 * Data holder with one mutable flag, meSent, changeable after construction.
 */
package com.maverick.base.event

data class RoomChatMsgReceivedEvent(var meSent:Boolean)
