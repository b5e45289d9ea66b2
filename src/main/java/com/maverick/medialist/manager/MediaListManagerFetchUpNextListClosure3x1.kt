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
        // Exceptions here are swallowed, so neither onSuccess nor onFailed runs if conversion or
        // refresh throws.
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
                onSuccess(manager.playlistItems)
            } else {
                onFailed(ApiResult.Failure(Exception("Unsupported media type ${response.mediaType}")))
            }
        }
    }
}
