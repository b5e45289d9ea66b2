/*
 * Asks the manager for more up-next items, going forward 50 at a time within the given lifecycle
 * scope. It then runs retrieveNextItem whether the fetch succeeds or fails.
 */
package com.maverick.medialist.manager

import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.component.ApiResult

internal class MediaListManagerGetNextMediaItemRetrieveNextItemAfterFetchingMoreItemsClosure(
    private val manager: MediaListManager,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val retrieveNextItem: () -> Unit,
    private val onFetchFailed: (failure: ApiResult.Failure) -> Unit
) : () -> Unit {

    override fun invoke() {
        // On failure, retrieveNextItem runs before onFetchFailed, so the lookup still uses the
        // items already loaded before the error is reported.
        manager.fetchUpNextList(
            true,
            50,
            lifecycleScope = lifecycleScope,
            onSuccess = {
                retrieveNextItem()
            },
            onFailed = { failure ->
                retrieveNextItem()
                onFetchFailed(failure)
            }
        )
    }
}
