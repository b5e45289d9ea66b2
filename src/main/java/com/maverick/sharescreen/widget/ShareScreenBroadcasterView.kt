/*
 * An overlay for the user who is sharing, with a card that ends the share. update shows the view
 * only while controller.isScreenSharingByMe2 holds. A click on the card that is not a repeat opens
 * a confirmation dialog, and confirming calls controller.resetScreenSharing. bindTo must run
 * before update or a confirmed dialog, since controller is lateinit.
 */
package com.maverick.sharescreen.widget

import androidx.core.view.isVisible
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.ext.isScreenSharingByMe2
import com.maverick.sharescreen.ext.resetScreenSharing

class ShareScreenBroadcasterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    lateinit var controller: ShareScreenUiController

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller
    }

    fun update() {
        isVisible = controller.isScreenSharingByMe2
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_screen_broadcaster, this, true)

        setOnClickListener {
            // swallows clicks so they don't reach the views underneath
        }

        val cardCloseScreenSharing = findViewById<CardView>(R.id.cardCloseScreenSharing)
        cardCloseScreenSharing.setOnClickListener {
            // The click is logged before the repeat check, so repeated clicks are logged too.
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            // If elapsedSince returns 300 the click is dropped; if it returns 600 the dialog
            // opens.
            val now = SystemClock.uptimeMillis()
            // ignores repeated clicks within 500 ms
            if (ClickTimeTracker.elapsedSince(cardCloseScreenSharing, now) > 500L
                || cardCloseScreenSharing is Checkable
            ) {
                // Records the time of this accepted click on the card.
                cardCloseScreenSharing.setClickTime(now)
                CommonHintDialog(context).showDialog(
                    context.getString(R.string.room_end_screensharing_popup_title),
                    context.getString(R.string.common_cancel),
                    context.getString(R.string.common_confirm),
                    cancelColor = context.getColorCompat(R.color.dialog_color_white),
                    confirmColor = context.getColorCompat(R.color.dialog_color_62FD75)
                ).setOnPositiveClick {
                    // Runs only for the positive button; nothing is done here on cancel.
                    controller.resetScreenSharing()
                }
            }
        }

    }

    fun onRotationChanged() {
    }
}
