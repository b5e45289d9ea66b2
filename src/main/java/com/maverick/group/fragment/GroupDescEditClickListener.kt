/*
 * Handles a click on the description editor's button. It logs every click, applies the debounce
 * check, then calls the fragment's updateGroupDesc and hides the keyboard. The debounce check and
 * the stored click time use the v field, not the view passed to onClick.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.ShapeView

class GroupDescEditClickListener(
    val debugEnabled: Boolean,
    val v: View,
    val debounceInterval: Long,
    val trackEnabled: Boolean,
    val fragment: GroupDescEditFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) {
            debugTrack()
        }
        val curTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(v, curTime)
        // The action runs only when the tracker's value for v exceeds debounceInterval (with 500,
        // a value of 600 passes and 300 does not). Checkable views skip this check.
        if (lastClickTime > debounceInterval || v is Checkable) {
            v.setLastClickTime(curTime)
            if (trackEnabled) {
                debugTrack()
            }
            val shapeView: ShapeView = v as ShapeView
            fragment.updateGroupDesc()
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
        }
    }
}
