/*
 * Follow-button action for one summary player row. It launches the follow closure, built with the
 * row and false, on the row's view model.
 */
package com.maverick.room_ui.viewholder

import binding.Action

class FollowAction(
    private val viewHolder: GameSummaryPlayerItemViewModel
) : Action {

    override fun call() {
        val vm = viewHolder.viewModel
        vm.launch(
            GameSummaryViewModelOnFollowClosure(viewHolder, false, vm),
            GameSummaryViewModelOnFollowClosure2()
        )
    }
}
