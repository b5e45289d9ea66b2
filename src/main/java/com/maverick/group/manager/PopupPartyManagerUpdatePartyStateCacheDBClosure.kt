/*
 * Coroutine block that saves the captured party state cache through PopupPartyManager's repository
 * with insertOrUpdate; when getRepository returns null nothing is written.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.PartyStateCache
import kotlinx.coroutines.CoroutineScope

internal class PopupPartyManagerUpdatePartyStateCacheDBClosure(
    private val partyStateCache: PartyStateCache
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PopupPartyManager.getRepository()?.insertOrUpdate(partyStateCache)
    }
}
