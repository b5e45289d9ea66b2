/*
 * Predicate that keeps only SIP calls, used to filter RoomCallManager.calls.
 */
package com.maverick.call.manager

import com.maverick.base.modules.call.UserToCall

internal object RoomCallManagerSipCallsClosure : (UserToCall) -> Boolean {
    override fun invoke(it: UserToCall): Boolean {
        return it.isSipCall
    }
}
