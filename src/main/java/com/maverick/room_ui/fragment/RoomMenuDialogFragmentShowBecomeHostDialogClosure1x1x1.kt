/*
 * Wraps a confirm callback so that invoking it simply forwards to onSureClick.
 */
package com.maverick.room_ui.fragment

internal class RoomMenuDialogFragmentShowBecomeHostDialogClosure1x1x1(val onSureClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSureClick.invoke()
    }
}
