package com.maverick.chat.controller

import androidx.lifecycle.Observer

/**
 * Shows the progress bar above the list while the view model loads messages, and ends the
 * loading state when it stops.
 */
class LoadingStateObserver(private val listController: ChatRoomListController) : Observer<Boolean?> {
    override fun onChanged(loading: Boolean?) {
        if (loading == true) {
            listController.showLoadMoreLoading()
        } else {
            listController.finishLoadMoreUi()
        }
    }
}
