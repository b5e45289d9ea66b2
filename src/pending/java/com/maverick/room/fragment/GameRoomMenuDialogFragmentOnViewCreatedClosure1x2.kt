/*
 * Launches a coroutine in the fragment's scope that closes the menu dialog and shows a
 * connection-failure toast.
 */
package com.maverick.room.fragment

import com.maverick.lobby.R

import kotlinx.coroutines.launch

import scope.scopeOf

import toast.ToastHelper

class GameRoomMenuDialogFragmentOnViewCreatedClosure1x2(private val fragment: GameRoomMenuDialogFragment) : () -> Unit {

    override fun invoke() {
        // Closes the menu and reports the lost connection
        fragment.scopeOf().launch {
            fragment.dismissAllowingStateLoss()
            // The toast is skipped if the fragment is no longer attached to an activity.
            fragment.activity?.let { activity ->
                ToastHelper.showActivityToast(activity, activity.getString(R.string.common_connection_failed))
            }
        }
    }
}
