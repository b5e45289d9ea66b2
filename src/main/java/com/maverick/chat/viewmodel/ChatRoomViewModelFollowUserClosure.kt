/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.maverick.chat.viewmodel

object ChatRoomViewModelFollowUserClosure : () -> Unit {
    override fun invoke() = Unit
}
