/*
 * Holds a receive time that defaults to 0, plus two constant type codes.
 */
package com.maverick.base.entity

data class PopWinData(var receiveTime: Long = 0) {
    companion object {
        const val POP_INVITE_ROOM = 1
        const val POP_INVITE_ROOM_SPEAK = 2
    }
}
