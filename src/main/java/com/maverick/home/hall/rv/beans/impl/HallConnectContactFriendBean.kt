/*
 * Connect-contacts card of view type 27. shouldAdd is evaluated on each read and is true only when
 * the card is not closed, its show time allows display and contacts can be connected.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.modules.HomeModule
import com.maverick.home.hall.rv.beans.BaseBean

import com.maverick.base.util.PreferenceUtils

class HallConnectContactFriendBean : BaseBean(27) {
    var closed = false
    val shouldAdd get() = !closed && HomeModule.getService().getConnectContactShowTime().show &&
            PreferenceUtils.canConnectContacts()
}
