/*
 * Shows a focusable menu for a memory item with download and delete entries, using the feed menu's
 * transparent background and animation. Each click closes the popup before running its callback,
 * so a listener gets dismissCallback first and then the download or delete callback.
 */
package com.maverick.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popwindow_memory_menu.view.*

@SuppressLint("InflateParams")
class MemoryMenuPopup(context: Context) : PopupWindow(context) {
    var downloadCallback: (() -> Unit)? = null //下载
    var deleteCallback: (() -> Unit)? = null //删除
    var cancelCallback: (() -> Unit)? = null //取消
    var dismissCallback: (() -> Unit)? = null //消失

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.popwindow_memory_menu, null)
        contentView = v
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        animationStyle = R.style.feedMenuAnimation


        // Dismissing first means the popup is already gone when the action callback starts.
        v.itemMemoryDownload.clickWithTrigger {
            dismiss()
            downloadCallback?.invoke()
        }
        v.itemFeedMenuDelete.clickWithTrigger {
            dismiss()
            deleteCallback?.invoke()
        }

    }

    // Runs on every dismiss call, including the ones made by the two item clicks.
    override fun dismiss() {
        super.dismiss()
        dismissCallback?.invoke()
    }
}
