/*
 * Suspend block that ignores its CoroutineScope and just calls onFailure once.
 */
package com.maverick.common.home

import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallUserClosure6(
    val onFailure: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onFailure.invoke()
    }
}
