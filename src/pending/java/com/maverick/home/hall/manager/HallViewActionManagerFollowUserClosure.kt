/*
 * Shows the followed_toast string as a toast using the manager's context. It then posts a
 * FollowedMayKnowLobbyFriendEvent on RxBus that carries hallMayKnow converted by
 * convertToMayKnowBean.
 */
package com.maverick.home.hall.manager

import com.maverick.base.event.FollowedMayKnowLobbyFriendEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.extentions.convertToMayKnowBean
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.lobby.R
import toast.ToastHelper

class HallViewActionManagerFollowUserClosure(
    private val manager: HallViewActionManager,
    private val hallMayKnow: HallMayKnowFriendBean
) : () -> Unit {

    override fun invoke() {
        ToastHelper.showToast(manager.context, manager.context.getString(R.string.followed_toast))
        RxBus.get().send(FollowedMayKnowLobbyFriendEvent(hallMayKnow.convertToMayKnowBean()))
    }
}
