/*
 * Network error handler that ignores the error and only dismisses the fragment's lobby dialog.
 */
package com.maverick.home.fragment

import com.maverick.base.http.Errors

class UserActivityListFragmentJoinNewbieRoomClosure2(val fragment: UserActivityListFragment) : (Errors.NetworkError) -> Unit {
    override fun invoke(error: Errors.NetworkError) {
        fragment.lobbyDialog.dismiss()
    }
}
