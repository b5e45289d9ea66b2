/*
 * No-argument failure callback for disabling 1-on-1 catch-up calls; it only logs.
 */
package com.maverick.chat.fragment

import com.maverick.base.util.LogUtil

internal object CatchUpCallDisableFailure : () -> Unit {
    override fun invoke() {
        LogUtil.debug("switchCatchUpCall==disable1on1CatchUpCall=?onFailure")
    }
}
