/*
 * Suspend block that asks the manager's view model to remove one up-next entry, identified by
 * seqId, for the manager's media type.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

class MediaListManagerRemoveFromUpNextListClosure(
    private val manager: MediaListManager,
    private val seqId: String,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; mediaType is read from the manager when the block runs,
        // not captured when it is built.
        manager.mediaListViewModel.removeFromUpNextList(
            manager.mediaType,
            seqId,
            MediaListManagerRemoveFromUpNextListClosure1x1(manager, onSuccess),
            MediaListManagerRemoveFromUpNextListClosure1x2(manager, onFailed)
        )
    }
}
