/*
 * Callback with no arguments that shows the followed toast, reading both the context and the
 * string through AppContextHolder.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import toast.ToastHelper

object ChatRoomViewModelFollowUserClosure2x1 : () -> Unit {
    override fun invoke() {
        ToastHelper.show(
            AppContextHolder.getContext(),
            AppContextHolder.getContext().getString(R.string.followed_toast)
        )
    }
}
