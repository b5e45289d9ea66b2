/*
 * Refreshes the current user's remaining duo match chances from the server and stores them through
 * DuoStateProvider. It is a suspend function type that takes a CoroutineScope, which the body
 * never uses. On success the response message is parsed as the chance count, so a non-numeric
 * message throws NumberFormatException. On failure the stored count drops by one, never below
 * zero, and endTime stays unchanged.
 */
package com.maverick.duo.fragment

import com.maverick.duo.DuoState
import com.maverick.duo.DuoStateProvider
import com.maverick.common.chat.repository.DuoRepository
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult

/**
 * Update users matching chances count
 */
class DuoMatchingActivityUpdateMatchChancesCountClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = DuoRepository()
        when (val result = repository.updateCredits(UserManager.currentUser().uid)) {
            is ApiResult.Success -> DuoStateProvider.save(
                DuoState(
                    result.data.message.toInt(),
                    result.data.time
                )
            )
            is ApiResult.Failure -> {
                // Example: a stored chancesLeft of 3 becomes 2, and a stored 0 stays 0.
                DuoStateProvider.save(
                    with(DuoStateProvider.get()) {
                        DuoState(
                            chancesLeft = (chancesLeft - 1).coerceAtLeast(0),
                            endTime = endTime
                        )
                    }
                )
            }
        }
    }
}
