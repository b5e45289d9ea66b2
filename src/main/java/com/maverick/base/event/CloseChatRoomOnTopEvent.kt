/*
 * Declares an empty marker class whose instances carry no state.
 */
package com.maverick.base.event

class CloseChatRoomOnTopEvent
