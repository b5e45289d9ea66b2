/*
 * Wraps a success callback as a suspend block that takes a coroutine scope and just calls it.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelFetchGroupRoomsListClosure3x2 constructor(
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
    }
}
