/*
 * Suspending action that asks the view model to clear the suggested list for the manager's current
 * media type. The view model's result, either an enum response or a failure, is logged under the
 * manager's tag before being handed unchanged to the matching caller handler.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class MediaListManagerClearSuggestedListClosure(
    private val manager: MediaListManager,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.clearSuggestedList(
            mediaType = manager.mediaType,
            onSuccess = { response ->
                LogUtil.debugWithTag(manager.logTag, "clearSuggestedList success $response")
                onSuccess(response)
            },
            onFailed = { failure ->
                LogUtil.debugWithTag(manager.logTag, "clearSuggestedList failed: ${failure.error}")
                onFailed(failure)
            }
        )
    }
}
