/*
 * Avatar tap action that opens the profile screen for the row's player through ProfileModule,
 * passing the summary view model's app.
 */
package com.maverick.room_ui.viewholder

import binding.Action
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule

class OpenProfileAction(
    private val viewModel: GameSummaryViewModel,
    private val viewHolder: GameSummaryPlayerItemViewModel
) : Action {

    override fun call() {
        ProfileModule.getService().toProfileAct(
            viewModel.app, UserProfileIntent(
                viewHolder.playerInfo.user
            )
        )
    }

}
