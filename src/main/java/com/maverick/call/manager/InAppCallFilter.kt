/*
 * Predicate object that accepts a call only when its isSipCall flag is true.
 */
package com.maverick.call.manager

import com.maverick.base.modules.call.UserToCall

private object InAppCallFilter : (UserToCall) -> Boolean {
    override fun invoke(call: UserToCall): Boolean {
        return call.isSipCall
    }
}
