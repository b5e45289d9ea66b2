/*
 * No-argument failure callback for enabling 1-on-1 catch-up calls; it only logs.
 */
package com.maverick.chat.fragment

import com.maverick.base.util.LogUtil

internal object CatchUpCallEnableFailure : () -> Unit {
    override fun invoke() {
        LogUtil.debug("switchCatchUpCall===?onFailure")
    }
}
