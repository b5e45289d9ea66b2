package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto

/**
 * Success handler for an up-next fetch: a null lastId means a first page, otherwise the next page.
 */
internal class MediaListManagerFetchUpNextListClosure3x1(
    private val manager: MediaListManager,
    private val lastId: String?,
    private val forward: Boolean,
    private val onSuccess: (items: Collection<AbstractMediaItem>) -> Unit,
    private val onFailed: (failure: ApiResult.Failure) -> Unit
) : (LobbyProto.MediaListPB) -> Unit {

    override fun invoke(response: LobbyProto.MediaListPB) {
        // Exceptions here are reported through onFailed if conversion or refresh throws; once a
        // callback has been called, an exception from it is not reported a second time.
        var answered = false
        runCatching {
            if (MediaListManager.mediaTypes.contains(response.mediaType.number)) {
                val items = response.itemsList
                val mediaItems = with(manager) { items.toMediaItems(true) }
                // A first page replaces the playlist and picks the current item; later pages only
                // append.
                if (lastId == null) {
                    // A forward fetch starts at the first item, otherwise at the last one.
                    val startItem = if (forward) Present(mediaItems.firstOrNull()) else NoneState
                    // A backward first page uses last(), which throws on an empty page and is
                    // caught by runCatching.
                    manager.currentItem = when (startItem) {
                        is NoneState -> mediaItems.last()
                        is Present -> startItem.value
                    }
                    manager.playlistItems.clear()
                    manager.playlistItems.addAll(mediaItems)
                } else {
                    manager.playlistItems.addAll(mediaItems)
                }

                manager.refreshAdapter()
                // Passes the whole accumulated playlist, not just this page's items.
                answered = true
                onSuccess(manager.playlistItems)
            } else {
                answered = true
                onFailed(ApiResult.Failure(Exception("Unsupported media type ${response.mediaType}")))
            }
        }.onFailure {
            if (!answered) onFailed(ApiResult.Failure(if (it is Exception) it else Exception(it)))
        }
    }
}
