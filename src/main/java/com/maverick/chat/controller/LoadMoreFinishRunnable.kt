package com.maverick.chat.controller

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

/**
 * Runs after a load-more finishes; onFinish may be null.
 */
class LoadMoreFinishRunnable(
    private val controller: ChatRoomListController,
    private val onFinish: (() -> Unit)?
) : Runnable {
    override fun run() {
        controller.rootView?.findViewById<View>(R.id.viewLoadMorePB)?.setVisible(false)
        onFinish?.invoke()
        // The next load may start only after the callback has run.
        controller.chatScrollDetach.isLoading = false
    }
}
