/*
 * Facebook card of view type 29. shouldAdd is checked on each read: the card must not be closed,
 * the show flag must be set and the user must have isUnConnectFacebook.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.modules.HomeModule
import com.maverick.home.hall.rv.beans.BaseBean

import com.maverick.base.util.UserManager

class HallConnectFacebookBean : BaseBean(29) {
    var closed = false
    val shouldAdd get() = !closed && HomeModule.getService().getConnectFacebookShowTime().show &&
            UserManager.requireUser().isUnConnectFacebook
}
