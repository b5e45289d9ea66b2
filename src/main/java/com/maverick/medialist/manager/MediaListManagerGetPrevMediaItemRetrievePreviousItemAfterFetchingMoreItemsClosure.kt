/*
 * Fetches an earlier page of up to 50 up-next entries, with forward set to false, anchored on the
 * current item's seqId. It then retries retrievePreviousItem. On success that goes through a
 * Closure1x1 wrapper. On failure the retry runs first and the failure is then passed to
 * onFetchFailed.
 */
package com.maverick.medialist.manager

import androidx.lifecycle.LifecycleCoroutineScope

import com.maverick.base.component.ApiResult

internal class MediaListManagerGetPrevMediaItemRetrievePreviousItemAfterFetchingMoreItemsClosure(
    private val manager: MediaListManager,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val retrievePreviousItem: () -> Unit,
    private val onFetchFailed: (ApiResult.Failure) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Read when invoked, so the fetch anchors on whichever item is current at that moment, not
        // when the closure was built.
        val lastKnownSeqIdOfCurrentMediaItem = manager.currentItem?.seqId
        manager.fetchUpNextList(
            forward = false,
            limit = 50,
            lastId = lastKnownSeqIdOfCurrentMediaItem,
            lifecycleScope = lifecycleScope,
            onSuccess = MediaListManagerGetPrevMediaItemRetrievePreviousItemAfterFetchingMoreItemsClosure1x1(retrievePreviousItem),
            onFailed = {
                retrievePreviousItem()
                onFetchFailed.invoke(it)
            }
        )
    }
}
