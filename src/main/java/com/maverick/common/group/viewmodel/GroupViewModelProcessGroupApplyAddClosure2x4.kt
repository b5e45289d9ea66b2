/*
 * Suspend block that hands the error of a failed API result to onFailed.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

//操作失败
internal class GroupViewModelProcessGroupApplyAddClosure2x4(
    val onFailed: (Throwable) -> Unit,
    val result: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The cast throws if result is not ApiResult.Failure, so build this only with a failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed((result as ApiResult.Failure).error)
    }
}
