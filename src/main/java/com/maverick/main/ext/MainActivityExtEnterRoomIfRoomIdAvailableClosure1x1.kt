/*
 * A no-argument callback that does nothing, for use where a handler is required.
 */
package com.maverick.main.ext

object MainActivityExtEnterRoomIfRoomIdAvailableClosure1x1 : () -> Unit {
    override fun invoke() {  }
}
