/*
 * Applies a follow-state change to the online users held by the fragment's view model.
 */
package com.maverick.search.fragment

import com.maverick.base.event.FollowState

class SearchOnServFollowStateConsumer(private val fragment: SearchOnServFragment) :
    io.reactivex.functions.Consumer<FollowState> {
    override fun accept(followState: FollowState) {
        // Does nothing while viewModel is null; every matching uid is updated, and the display
        // list is rebuilt once even if none matched.
        fragment.viewModel?.let { viewModel ->
            viewModel.onlineUsers.forEach {
                if (it.uid == followState.userId) {
                    it.relationship = followState.relationship
                }
            }
            viewModel.buildDisplayItems()
        }
    }
}
