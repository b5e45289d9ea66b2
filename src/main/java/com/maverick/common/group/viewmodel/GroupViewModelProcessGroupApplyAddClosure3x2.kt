/*
 * Suspend block that passes a throwable it already holds to onFailed, ignoring the scope.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

//请求失败
internal class GroupViewModelProcessGroupApplyAddClosure3x2(
    val onFailed: (Throwable) -> Unit,
    val it: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed(it)
    }
}
