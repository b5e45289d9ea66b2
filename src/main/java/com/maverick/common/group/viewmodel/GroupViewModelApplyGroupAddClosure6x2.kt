/*
 * Coroutine body that ignores its scope and forwards the stored throwable to the failure callback.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelApplyGroupAddClosure6x2(
    private val onFailed: (Throwable) -> Unit,
    private val httpResult: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed.invoke(httpResult)
    }
}
