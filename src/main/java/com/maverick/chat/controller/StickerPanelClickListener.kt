/*
 * Throttled click handler that opens the sticker panel as a MutableChatToolFragment over the chat
 * fragment. If the view model's firstLoad is false, it shows the no-spam toast and stops.
 * Otherwise it attaches a StickerSelectCallback, shows the panel on the parent fragment manager
 * and marks stickerPanelVisible, which the callback clears on dismissal.
 */
package com.maverick.chat.controller

import toast.ToastUtils
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.util.AppContext
import com.maverick.base.widget.spedit.view.SpXEditText
import com.maverick.chat.mutablechattool.MutableChatToolFragment
import com.maverick.lobby.R

class StickerPanelClickListener(
    val logClicks: Boolean,
    val view: View,
    val throttleIntervalMs: Long,
    val logPeekClicks: Boolean,
    val controller: ChatRoomBottomController) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            clickFeedback()
        }

        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.trackClick(view, currentTime)
        if (lastClickTime > throttleIntervalMs || view is Checkable) {
            view.setClickTime(currentTime)
            if (logPeekClicks) {
                clickFeedback()
            }
            // The click time is set before this check, so it is stored even when the panel is
            // refused.
            if (!controller.viewModel.firstLoad) {
                ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.chat_dont_spam))
                return
            }
            val callback = StickerSelectCallback(controller)
            val fragment = MutableChatToolFragment.newInstance(controller.fragment, 1)
            // current text of the input box; it is not passed to the panel
            val inputText = (controller.rootView?.findViewById<View>(R.id.viewChatMessageInput) as SpXEditText).text.toString()
            // Set before show so the callback is in place when the panel appears.
            fragment.callback = callback
            fragment.show(controller.fragment.parentFragmentManager, MutableChatToolFragment.TAG)
            // Set after show is called; StickerSelectCallback.onStickerPanelDismissed sets it back
            // to false.
            controller.viewModel.stickerPanelVisible = true
        }
    }
}
