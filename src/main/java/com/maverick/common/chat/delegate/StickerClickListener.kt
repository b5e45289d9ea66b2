/*
 * Handles a tap on a sticker in a popup. It logs the click, ignores repeat taps within
 * debounceMillis, then passes the sticker to onSelected and closes popupWindow.
 */
package com.maverick.common.chat.delegate

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.PopupWindow
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.proto.Sticker

internal class StickerClickListener(
    private val logEnabled: Boolean,
    private val clickedView: View,
    private val debounceMillis: Long,
    private val trackEnabled: Boolean,
    private val onSelected: (Sticker) -> Unit,
    private val sticker: Sticker,
    private val popupWindow: PopupWindow,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) performClickFeedback()
        val clickMillis = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(clickedView, clickMillis)
        // With debounceMillis 500, a tap 300 ms after the last recorded one is dropped. Checkable
        // views are never debounced.
        if (interval <= debounceMillis && clickedView !is Checkable) return
        // The time is stored before the callback, so the next tap is measured from this one.
        clickedView.setLastClickTime(clickMillis)
        if (trackEnabled) performClickFeedback()
        onSelected(sticker)
        popupWindow.dismiss()
    }
}
