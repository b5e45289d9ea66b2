/*
 * Poke reply handler that ignores the response value. It always calls the view model's
 * onPokeResponse with the activity.
 */
package com.maverick.common.component

import com.maverick.base.proto.LobbyProto

class ClickToPokeUserAction(private val activity: BaseSplashActivity) : ((LobbyProto.EnumResponse) -> Unit) {
    override fun invoke(it: LobbyProto.EnumResponse) {
        activity.viewModel.onPokeResponse(activity)
    }
}
