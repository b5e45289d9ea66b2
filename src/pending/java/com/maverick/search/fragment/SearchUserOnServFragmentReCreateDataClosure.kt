/*
 * Reloads the fragment's local user matches for the current search input and then refreshes the
 * list. It returns silently if the fragment has no view model. The lookup runs on the IO
 * dispatcher, and localUsers is cleared and refilled only after the lookup returns.
 */
package com.maverick.search.fragment

import com.maverick.search.viewmodel.SearchUserInServViewModelSearchUserLocalClosure2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import search.SearchUserOnServFragment
import kotlinx.coroutines.Dispatchers

class SearchUserOnServFragmentReCreateDataClosure(
    val fragment: SearchUserOnServFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel ?: return
        val input = fragment.currentSearchInput()
        // Local lookup runs on the Dispatchers.IO context, off the caller's context.
        val result = withContext(Dispatchers.IO, SearchUserInServViewModelSearchUserLocalClosure2(viewModel, input))
        fragment.localUsers.clear()
        fragment.localUsers.addAll(result)
        fragment.updateAdapter()
    }
}
