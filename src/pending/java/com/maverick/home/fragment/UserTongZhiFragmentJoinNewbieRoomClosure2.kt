/*
 * Network-error callback: it dismisses the fragment's progress dialog and does nothing else with
 * the error.
 */
package com.maverick.home.fragment

import com.maverick.base.http.Errors

class UserTongZhiFragmentJoinNewbieRoomClosure2(private val fragment: UserTongZhiFragment) :
    Function1<Errors.NetworkError, Unit> {
    override fun invoke(it: Errors.NetworkError) {
        fragment.lobbyDialog.dismiss()
    }
}
