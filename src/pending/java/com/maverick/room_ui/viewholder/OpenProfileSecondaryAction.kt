/*
 * Nickname tap action that does the same as OpenProfileAction, opening the row player's profile
 * through ProfileModule with the view model's app.
 */
package com.maverick.room_ui.viewholder

import binding.Action
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule

class OpenProfileSecondaryAction(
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
