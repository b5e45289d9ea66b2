/*
 * Builds a focusable menu for a feed item whose entries depend on ownership: when userId is the
 * current user it shows share and delete, otherwise only report. Each entry's click runs its
 * optional callback, and closing through dismiss runs dismissCallback. No entry closes the popup
 * itself, so callers decide when to dismiss.
 */
package com.maverick.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popwindow_feed_menu.view.*
import java.util.HashMap

@SuppressLint("InflateParams")
class FeedMenuPopup(context: Context, private val userId: String) : PopupWindow(context) {
    /**
     * Callbacks are read at click time rather than in init, so assigning them after construction
     * still takes effect; a null callback makes its entry do nothing.
     */
    var shareCallback: (() -> Unit)? = null //分享
    var deleteCallback: (() -> Unit)? = null //删除
    var reportCallback: (() -> Unit)? = null //举报
    var dismissCallback: (() -> Unit)? = null //消失

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.popwindow_feed_menu, null)
        contentView = v
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        animationStyle = R.style.feedMenuAnimation
        val logEventMap = HashMap<String, String>()
        // Both branches set each toggled view explicitly, so the result never relies on the
        // layout's default visibility; the delete divider is hidden in both cases.
        if (UserManager.isCurrentUser(userId)) {
            v.itemFeedMenuShare.setVisible(true)
            v.itemFeedMenuShareLine.setVisible(true)
            v.itemFeedMenuDelete.setVisible(true)
            v.itemFeedMenuDeleteLine.setVisible(false)
            v.itemFeedMenuReport.setVisible(false)
        } else {
            v.itemFeedMenuDeleteLine.setVisible(false)
            v.itemFeedMenuReport.setVisible(true)
            v.itemFeedMenuShare.setVisible(false)
            v.itemFeedMenuShareLine.setVisible(false)
            v.itemFeedMenuDelete.setVisible(false)
        }

        v.itemFeedMenuShare.clickWithTrigger {
            shareCallback?.invoke()
        }
        v.itemFeedMenuDelete.clickWithTrigger {
            deleteCallback?.invoke()
        }
        v.itemFeedMenuReport.clickWithTrigger {
            reportCallback?.invoke()
        }
    }

    /**
     * Super runs first, so dismissCallback sees the popup already closed.
     */
    override fun dismiss() {
        super.dismiss()
        dismissCallback?.invoke()
    }
}
