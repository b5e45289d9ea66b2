/*
 * Bind-phone card of view type 30. shouldAdd is recomputed on each read and needs the card not
 * closed, the show flag set and a null or blank phone number.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.modules.HomeModule
import com.maverick.home.hall.rv.beans.BaseBean

import com.maverick.base.util.UserManager

class HallBindPhoneNumberBean : BaseBean(30) {
    var closed = false
    val shouldAdd get() = !closed && HomeModule.getService().getBindPhoneNumberShowTime().show &&
            UserManager.requireUser().phoneNumber.isNullOrBlank()
}
