/*
 * A suspend block that ignores its coroutine scope. It asks the manager's view model to move the
 * suggested entry with this seqId into the playlist for the manager's media type. Either outcome
 * is logged under the manager's tag before being forwarded to the caller's onSuccess, with the
 * moved media item, or onFailed, with the failure.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

import kotlinx.coroutines.CoroutineScope

internal class MediaListManagerMoveSuggestToPlaylistClosure3(
    private val manager: MediaListManager,
    private val seqId: String,
    private val onSuccess: (LobbyProto.MediaItemPB) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.moveSuggestToPlaylist(
            mediaType = manager.mediaType,
            seqId = seqId,
            onSuccess = {
                LogUtil.debugWithTag(manager.logTag, "moveSuggestToPlaylist success $it")
                onSuccess.invoke(it)
            },
            onFailed = {
                LogUtil.debugWithTag(manager.logTag, "moveSuggestToPlaylist failed: ${it.error}")
                onFailed.invoke(it)
            }
        )
    }
}
