/*
 * Refreshes the user's match-chance count from the server and stores it as a DuoState. On success,
 * the response message becomes the credit count and is paired with the response time. On failure,
 * the stored count drops by one, floored at zero, and the stored end time is kept.
 */
package com.maverick.duo.fragment

import com.maverick.duo.DuoStateProvider
import com.maverick.duo.DuoState
import com.maverick.common.chat.repository.DuoRepository
import com.maverick.base.component.ApiResult
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope

class DuoMatchingFragmentUpdateMatchChancesCountClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = DuoRepository()
        val uid = UserManager.currentUser().uid
        val response = repository.updateCredits(uid)
        if (response is ApiResult.Success) {
            // parseInt throws NumberFormatException unless the message is a plain integer, e.g.
            // "5" gives 5.
            val credits = Integer.parseInt(response.data.message)
            val ttl = response.data.getTime()
            DuoStateProvider.save(DuoState(credits, ttl))
        } else if (response is ApiResult.Failure) {
            val current = DuoStateProvider.get()
            DuoStateProvider.save(
                DuoState(
                    Math.max(current.chancesLeft - 1, 0), // 扣减1币
                    current.endTime
                )
            )
        }
    }
}
