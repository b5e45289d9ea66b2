/*
 * Holds one memory preview row and wires its two click paths to the PlaybackCallback. A tap on the
 * next-click view, throttled to one per 500 ms, calls onPlayStart. A tap on the user view's more
 * button builds a MemoryMenuPopup, measures it and places it so that it ends just right of the
 * button's left edge. The popup's callbacks then report back with the item's feed id and the row's
 * current position.
 */
package com.maverick.fsharethird.adapter

import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.MemoryMenuPopup
import com.maverick.fsharethird.delegate.PlaybackCallback
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_memory_preview.view.*
import app.feed.MemoryPreviewItem

class MemoryPreviewViewHolder(
        val parent: ViewGroup,
        val clickListener: PlaybackCallback,
        val allowMore: Boolean,
        itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_memory_preview, parent, false, "<init>")
) : BaseViewHolder(itemView) {
    /**
     * The adapter assigns this on every bind, and the popup callbacks read it only when they run,
     * so they see the item bound at that moment.
     */
    lateinit var data: MemoryPreviewItem
    val previewContainer: FrameLayout = itemView.findViewById(R.id.viewMemoryPreviewContainer)

    init {
        val nextClickView = itemView.viewNextClick
        nextClickView.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val currentTime = SystemClock.uptimeMillis()
            // 500ms 内的重复点击被忽略
            if (ClickTimeTracker.getClickInterval(nextClickView, currentTime) > 500 || nextClickView is Checkable) {
                // Checkable views skip the 500 ms check. The time is stored only when a click is
                // accepted, so ignored taps do not extend the window.
                nextClickView.setLastClickTime(currentTime)
                clickListener.onPlayStart()
            }
        }
        itemView.viewMemoryPostUser.onMoreClick = { view: View ->
            val popup = MemoryMenuPopup(parent.context)

            popup.cancelCallback = {
                clickListener.onPlayerRelease()
            }
            //获取控件在屏幕中的位置
            var location = IntArray(2)
            view.getLocationOnScreen(location)
            // 控件的X坐标（相对手机屏幕）
            val positionX = location[0]
            // 控件的Y坐标（相对手机屏幕）
            val positionY = location[1]

            popup.contentView.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED))

//            获取弹框View 的宽度需要测量
            val popupWidth = popup.contentView.measuredWidth

            LogUtil.debug("popupWidth=>${popup.contentView.measuredWidth}----${popup.contentView.measuredHeight}---positionX=${positionX}---getScreenWidth=${ScreenUtils.getScreenWidth()}")

            popup.showAtLocation(view, Gravity.NO_GRAVITY, positionX - popupWidth + 10.dp, positionY + 32.dp)

            popup.cancelCallback?.invoke()
            popup.deleteCallback = {
                clickListener.onShowVideo(data.feed.feedId, this.layoutPosition)
            }
            popup.downloadCallback = {
                clickListener.onShowImage(data.feed.feedId, this.layoutPosition)
            }
            popup.dismissCallback = {
                clickListener.onPlayerClosed()
            }
        }
    }

    fun setProgressVisible(visible: Boolean) {
        itemView.progressbarMemoryPreview.setVisible(visible)
    }
}
