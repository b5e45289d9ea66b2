/*
 * Coroutine body that ignores its scope and only runs the supplied success callback.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class GroupViewModelApplyGroupAddClosure5x2(
    private val onSuccess: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess.invoke()
    }
}
