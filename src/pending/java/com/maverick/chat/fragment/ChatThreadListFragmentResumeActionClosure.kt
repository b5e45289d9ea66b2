/*
 * Suspend function object that marks the fragment adapter's whole data set as changed, so every
 * visible row is rebound.
 */
package com.maverick.chat.fragment

import kotlinx.coroutines.CoroutineScope

class ChatThreadListFragmentResumeActionClosure(
    private val fragment: ChatThreadListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.adapter.notifyDataSetChanged()
    }
}
