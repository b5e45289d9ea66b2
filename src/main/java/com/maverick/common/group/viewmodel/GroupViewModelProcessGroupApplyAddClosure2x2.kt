/*
 * Wraps onSuccess as a suspend block that calls it and ignores the scope.
 */
package com.maverick.common.group.viewmodel

import kotlinx.coroutines.CoroutineScope

//操作成功
internal class GroupViewModelProcessGroupApplyAddClosure2x2(
    val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess.invoke()
    }
}
