/*
 * Callbacks for call list changes: whole-list updates, or a single call added or removed.
 */
package com.maverick.call.manager

import com.maverick.base.modules.call.UserToCall

interface CallStateListener {
    fun onCallsChanged()
    fun onCallAdded(call: UserToCall)
    fun onCallRemoved(call: UserToCall)
}
