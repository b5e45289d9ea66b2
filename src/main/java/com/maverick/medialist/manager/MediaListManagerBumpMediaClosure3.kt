/*
 * Suspending action that asks the view model to bump the entry identified by seqId within the
 * manager's media type. Both outcomes are logged under the manager's tag and then passed unchanged
 * to the caller's handlers, so the bumped item or the failure reaches them as received.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class MediaListManagerBumpMediaClosure3(
    private val manager: MediaListManager,
    private val seqId: String,
    private val onSuccess: (LobbyProto.MediaItemPB) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.bumpMedia(
            manager.mediaType,
            seqId,
            onSuccess = { item ->
                LogUtil.debugWithTag(manager.logTag, "bumpMedia success $item")
                onSuccess(item)
            },
            onFailed = { failure ->
                LogUtil.debugWithTag(manager.logTag, "bumpMedia failed: ${failure.error}")
                onFailed(failure)
            }
        )
    }
}
