/*
 * Function object that forwards each invocation to the wrapped confirm-click callback.
 */
package com.maverick.room.fragment

class GameRoomMenuDialogFragmentShowBecomeHostDialogClosure1x1x1(
    private val onSureClick: () -> Unit)
    : () -> Unit {

    override fun invoke() {
        onSureClick.invoke()
    }
}
