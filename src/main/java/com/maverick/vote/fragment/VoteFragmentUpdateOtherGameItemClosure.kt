package com.maverick.vote.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that pushes the fragment's items list back into its adapter.
 */
class VoteFragmentUpdateOtherGameItemClosure(val fragment: VoteFragment) : suspend (CoroutineScope) -> Unit {

    // Reloads the adapter with the fragment's current items
    override suspend fun invoke(scope: CoroutineScope) {
        // Passes the same items list the fragment mutates, so the adapter shows whatever the list
        // holds when this runs.
        fragment.adapter?.setItems(fragment.items)
    }
}
