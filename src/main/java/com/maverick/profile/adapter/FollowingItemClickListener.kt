/*
 * Debounced click handler for a following-list row. After logging, an optional haptic and an
 * interval check against view's last accepted click, it looks up the user at the holder's current
 * position and passes the position, the user and the row root to the adapter's listener.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * 关注列表条目的防抖ClickListener
 */
class FollowingItemClickListener(
    private val hapticBeforeClick : Boolean,
    private val view: View,
    private val debounceIntervalMs: Long ,
    private val hapticAfterCheck : Boolean,
    private val adapter : FollowingAdapter,
    private val holder : FollowingViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {

        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        if (hapticBeforeClick){
            performHaptic()
        }
        // 使用ClickTimeTracker检查点击间隔
        val currentTime = SystemClock.uptimeMillis()
        // uptimeMillis does not jump when the wall clock is changed, so the interval can't be
        // skewed by a clock change.
        val clickInterval = ClickTimeTracker.getClickInterval(view, currentTime)

        // 如果点击间隔大于防抖阈值，或者是Checkable视图，则执行点击处理
        if (clickInterval > debounceIntervalMs || view is Checkable) {
            // 更新最后点击时间
            view.setLastClickTime(currentTime)
            // hapticBeforeClick vibrates on every tap, while this one vibrates only on accepted
            // taps.
            if (hapticAfterCheck){
                performHaptic()
            }

            // view must be a LinearLayout or this cast throws. It is the row root handed to the
            // listener.
            val followRoot = view as LinearLayout

            val listener = adapter.listener
            // 获取点击项的位置
            val adapterPosition = holder.adapterPosition

            // The position is read at click time and can be -1 (NO_POSITION) while the row is
            // removed or rebound. With 5 users, only positions 0 to 4 pass, so a stale holder
            // never indexes outside users.
            if ( adapterPosition >= 0 &&
                    adapterPosition <= adapter.users.size - 1) {
                val user = adapter.users[adapterPosition]
                // 调用普通点击处理
                listener.onRecyclerItemClick(adapterPosition, user, followRoot)
            }
        }
    }
}
