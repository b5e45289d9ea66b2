/*
 * A no-op callback with no arguments; invoking it does nothing.
 */
package com.maverick.chatd.viewmodel

internal object ChatRoomViewModelGetUserInfoClosure1x2 : () -> Unit {
    override fun invoke() {
    }
}
