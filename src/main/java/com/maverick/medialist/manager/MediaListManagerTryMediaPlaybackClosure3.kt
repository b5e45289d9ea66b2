/*
 * Suspend block that asks the manager's view model to try playing the item with the given seqId in
 * the given queue. Both callbacks are wrapped so each outcome is logged under the manager's tag
 * first.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

class MediaListManagerTryMediaPlaybackClosure3(
    private val manager: MediaListManager,
    private val seqId: String,
    private val mediaType: LobbyProto.MediaType,
    private val queueType: IMediaListProvider.MediaQueueType,
    private val onSuccess: (LobbyProto.MediaItemPB) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.tryMediaPlayback(
            seqId, mediaType,
            queueType,
            tryMediaPlaybackSuccess(manager, onSuccess),
            tryMediaPlaybackFailure(manager, onFailed)
        )
    }
}
