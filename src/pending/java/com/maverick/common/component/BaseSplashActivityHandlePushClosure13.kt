/*
 * Push callback that pokes a user. A null or empty id finishes the splash. Any other id goes to
 * the view model along with the current room id.
 */
package com.maverick.common.component

import android.text.TextUtils
import com.maverick.base.modules.RoomModule

class BaseSplashActivityHandlePushClosure13(private val activity: BaseSplashActivity) : Function1<String?, Unit> {
    override fun invoke(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            activity.finish()
        } else {
            // The safe call gives a null room id when no room is current. ClickToPokeUserAction
            // handles the reply.
            activity.viewModel.pokeUser(userId!!, RoomModule.service.getCurrentRoom()?.roomId, ClickToPokeUserAction(activity))
        }
    }
}
