/*
 * Callback object taking an Int whose invoke ignores its argument.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelFollowUserClosure : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }

}
