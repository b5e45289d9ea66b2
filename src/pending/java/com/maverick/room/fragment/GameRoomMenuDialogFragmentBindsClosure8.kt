package com.maverick.room.fragment

import android.view.View

import com.maverick.common.widget.FollowView
import com.maverick.lobby.R

import network.NetworkUtils

import toast.ToastHelper

import com.maverick.base.kotlin_ext.setVisible

class GameRoomMenuDialogFragmentBindsClosure8(private val fragment: GameRoomMenuDialogFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // Offline taps stop here with a toast, so followUser is never called without a network.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastHelper.showToast(fragment.context, fragment.getString(R.string.common_net_work_error))

            return
        }

        // The success callback skips the view updates if the
        // dialog's view is gone by then. Failure does nothing.
        fragment.menuListener()?.followUser(fragment.user, {
            // Switch the follow button to its "following" state
            (fragment.view?.findViewById<View>(R.id.viewFollowAction) as? FollowView)?.showFollowing()
            fragment.view?.findViewById<View>(R.id.viewFollow)?.setVisible(false)
            fragment.view?.findViewById<View>(R.id.textFollowingView)?.setVisible(true)
        }, {
        })
    }
}
