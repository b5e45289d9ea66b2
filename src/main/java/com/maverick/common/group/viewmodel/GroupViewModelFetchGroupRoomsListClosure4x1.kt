/*
 * Wraps a failure callback and one stored error as a suspend block that passes that error to the
 * callback when run.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelFetchGroupRoomsListClosure4x1 constructor(
    private val onFailed: (Throwable) -> Unit,
    private val throwable: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed(throwable)
    }
}
