/*
 * Adapts a clear of the up-next list into a suspend block over a CoroutineScope. It hands the
 * manager's media type to the view model, and wraps each callback together with the manager before
 * passing it on.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that clears the up-next list of the manager's media type through the view model.
 */
internal class MediaListManagerClearUpNextListClosure(
    private val manager: MediaListManager,
    private val onSuccess: (response: LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (failure: ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.clearUpNextList(
            mediaType = manager.mediaType,
            onSuccess = MediaListManagerClearUpNextListClosure1x1(manager, onSuccess),
            onFailed = MediaListManagerClearUpNextListClosure1x2(manager, onFailed)
        )
    }
}
