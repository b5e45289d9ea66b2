/*
 * Runnable that hangs up its one call through RoomCallManager.hangUp when run.
 */
package com.maverick.call.manager

import com.maverick.base.modules.call.UserToCall

class HangUpTask(private val call: UserToCall) : Runnable {
    override fun run() {
        RoomCallManager.hangUp(call)
    }
}
