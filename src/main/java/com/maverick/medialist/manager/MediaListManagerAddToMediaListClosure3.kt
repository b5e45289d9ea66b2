/*
 * Validates the item before asking the view model to add it to the media list; an invalid item
 * fails at once with an exception and never reaches the view model. On success the manager builds
 * a local entry, appends it to its playlist and refreshes the adapter before the caller's
 * onSuccess runs. Failures are logged and forwarded unchanged.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.medialist.isValidItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Adds a media item to the media list and, on success, to the local list
 */
internal class MediaListManagerAddToMediaListClosure3(
    private val item: LobbyProto.MediaItemPB,
    private val onFailed: (ApiResult.Failure) -> Unit,
    private val manager: MediaListManager,
    private val onSuccess: (LobbyProto.MediaItemPB) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!item.isValidItem()) {
            onFailed(
                ApiResult.Failure(
                    Exception(
                        "Invalid media item $item"
                    )
                )
            )
            return
        }

        manager.mediaListViewModel.addToMediaList(
            item = item,
            onSuccess = { mediaItem ->
                LogUtil.debugWithTag(manager.logTag, "addToMediaList success $mediaItem")
                val added = manager.createMediaItem(mediaItem, true)
                if (added != null) {
                    // The playlist and adapter change only when createMediaItem returns an entry;
                    // onSuccess still runs when it returns null.
                    manager.playlistItems.add(added)
                    manager.refreshAdapter()
                }
                onSuccess(mediaItem)
            },
            onFailed = { failure ->
                LogUtil.debugWithTag(manager.logTag, "addToMediaList failed: ${failure.error}")
                onFailed(failure)
            }
        )
    }
}
