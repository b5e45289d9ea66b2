/*
 * Handles a tap on a school search row. It logs the click and optionally plays haptic feedback. It
 * then drops taps that come too soon, resolves the holder's current position in the adapter, and
 * publishes a ChoseSchoolEvent on the RxBus subject. Finally it finishes the activity hosting the
 * adapter's fragment. Flags set whether haptics play before the debounce check, after it, or both.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.profile.adapter.viewholder.SearchSchoolViewHolder
import events.ChoseSchoolEvent

/**
 * The view given here is the one whose click times are tracked. It can differ from the view passed
 * to onClick.
 */
class SchoolClickListener (
    private val hapticBeforeClick : Boolean,
    private val view: View,
    private val debounceIntervalMs: Long ,
    private val hapticAfterCheck : Boolean,
    private val adapter : SearchSchoolAdapter,
    private val holder : SearchSchoolViewHolder
) : View.OnClickListener {
    override fun onClick(it: View) {

        // Every tap is logged, including ones later dropped by the debounce.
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
        // Only an interval above debounceIntervalMs, or a Checkable view, goes on. The stored time
        // is updated only then. With 500 ms, a tap 300 ms after an accepted one is dropped, and a
        // tap 600 ms after it is accepted.
        val clickInterval = ClickTimeTracker.getClickInterval(view, currentTime)

        // 如果点击间隔大于防抖阈值，或者是Checkable视图，则执行点击处理
        if (clickInterval > debounceIntervalMs || view is Checkable) {
            // 更新最后点击时间
            view.setLastClickTime(currentTime)
            if (hapticAfterCheck){
                performHaptic()
            }
            val position = holder.adapterPosition
            if (position !in adapter.items.indices) {
                return
            }
            val chooseSchool = RxBus.getInstance()
            // A click while the holder has no valid adapter position is ignored above; each
            // field reads the same item.
            val item = adapter.items[position]
            // The event carries the school's name, city, id and state, plus the fragment's current
            // isFromProfile value.
            chooseSchool.subject.onNext(ChoseSchoolEvent(item.name
            ,item.city,item.schoolId
            ,item.state,
                adapter.fragment.isFromProfile.value
            ))
            // If the fragment is detached, activity is null and nothing is finished.
            adapter.fragment.activity?.finish()
        }
    }
}
