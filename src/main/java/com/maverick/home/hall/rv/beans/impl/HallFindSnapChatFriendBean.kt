/*
 * Snapchat card of view type 34. shouldAdd is recomputed per read from the closed flag, the show
 * flag and AppState.canFindSnapchatFriends.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.modules.HomeModule
import com.maverick.home.hall.rv.beans.BaseBean

import com.maverick.base.util.AppState

class HallFindSnapChatFriendBean : BaseBean(34) {
    var closed = false
    val shouldAdd get() = !closed && HomeModule.getService().getFindSnapChatShowTime().show && AppState.canFindSnapchatFriends()
}
