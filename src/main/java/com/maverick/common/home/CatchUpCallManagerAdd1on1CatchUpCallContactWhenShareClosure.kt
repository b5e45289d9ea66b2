/*
 * Adds a contact for catch-up call after a share, with no result popup, but only if the number has
 * no entry in lastCallTimes.
 */
package com.maverick.common.home

import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallContactWhenShareClosure(
    val phoneNumber: String,
    val contactName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val instance: CatchUpCallManager = CatchUpCallManager
        // Any recorded attempt, whether it failed or succeeded, blocks this automatic add.
        if (instance.lastCallTimes.get(phoneNumber) != null) {
            return
        }

        instance.add1on1CatchUpCallContact(phoneNumber, contactName, "signup", showResultPopup = false)

        LogUtil.info("CatchUpCallManager", "add1on1CatchUpCallContactWhenShare()---   action ")
    }
}
