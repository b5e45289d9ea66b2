/*
 * A suspend block that ignores its coroutine scope. It asks the manager's view model to remove the
 * entry with this seqId from the suggested list for the manager's media type. Either outcome is
 * logged under the manager's tag before being forwarded to the caller's onSuccess, with the
 * EnumResponse, or onFailed, with the failure.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

import kotlinx.coroutines.CoroutineScope

internal class MediaListManagerRemoveFromSuggestedListClosure(
    private val manager: MediaListManager,
    private val seqId: String,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.removeFromSuggestedList(
            mediaType = manager.mediaType,
            seqId = seqId,
            onSuccess = {
                LogUtil.debugWithTag(manager.logTag, "removeFromSuggestedList success $it")
                onSuccess.invoke(it)
            },
            onFailed = {
                LogUtil.debugWithTag(manager.logTag, "removeFromSuggestedList failed: ${it.error}")
                onFailed.invoke(it)
            }
        )
    }
}
