/*
 * Callback object taking no arguments whose invoke returns without doing anything.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelBecomeHostClosure : () -> Unit {
    override fun invoke() {
    }

}
