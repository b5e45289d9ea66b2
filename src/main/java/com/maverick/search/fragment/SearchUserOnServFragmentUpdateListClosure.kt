/*
 * Suspend callback that ignores its scope argument and just asks the fragment to rebuild its
 * adapter.
 */
package com.maverick.search.fragment

import kotlinx.coroutines.CoroutineScope
import search.SearchUserOnServFragment

class SearchUserOnServFragmentUpdateListClosure(
    val fragment: SearchUserOnServFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.updateAdapter()
    }
}
