/*
 * Suspend block that replaces the contents of CatchUpCallManager's two user lookups. usersById is
 * cleared and refilled from hashMap, and usersByPhoneNumber from the contactUser pairs. A phone
 * number that appears twice keeps the later pair.
 */
package com.maverick.common.home

import kotlinx.coroutines.CoroutineScope
import app.chat.CatchUpCallUser

internal class CatchUpCallManagerCatchUpCallListClosure3(
    val hashMap: Map<String, CatchUpCallUser>,
    val contactUser: List<Pair<String, CatchUpCallUser>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CatchUpCallManager.usersById.clear()
        CatchUpCallManager.usersById.putAll(hashMap)
        with(CatchUpCallManager.usersByPhoneNumber) {
            clear()
            putAll(contactUser)
        }
    }
}
