package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class MediaListManagerFetchSuggestedListClosure(
    private val manager: MediaListManager,
    private val forward: Boolean,
    private val limit: Int,
    private val lastId: String?,
    private val onSuccess: (Collection<AbstractMediaItem>) -> Unit,
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.mediaListViewModel.fetchSuggestedList(
            manager.mediaType,
            forward,
            limit,
            lastId,
            { response ->
                runCatching {
                    // Responses whose media type number is not in mediaTypes are dropped, and
                    // neither callback runs. An exception inside this block is caught by
                    // runCatching, so onSuccess is then not called either.
                    if (MediaListManager.mediaTypes.contains(response.mediaType.number)) {
                        val items = response.itemsList
                        val mediaItems = with(manager) { items.toMediaItems(false) }
                        // Pages are appended rather than replaced. onSuccess therefore receives
                        // every suggested item fetched so far, not only this page.
                        manager.suggestedItems.addAll(mediaItems)
                        manager.refreshAdapter()
                        onSuccess(manager.suggestedItems)
                    }
                }
            },
            { failure ->
                LogUtil.debugWithTag(manager.logTag, "fetchSuggestedList failed: ${failure.error}")
                onFailed(failure)
            }
        )
    }
}
