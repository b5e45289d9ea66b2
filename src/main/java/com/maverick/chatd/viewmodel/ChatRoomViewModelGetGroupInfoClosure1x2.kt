/*
 * A no-op handler that takes one String and ignores it.
 */
package com.maverick.chatd.viewmodel

internal object ChatRoomViewModelGetGroupInfoClosure1x2 : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
