/*
 * A no-op callback with no arguments; invoking it does nothing.
 */
package com.maverick.chatd.viewmodel

internal object ChatRoomViewModelFollowUserClosure : () -> Unit {
    override fun invoke() {
    }
}
