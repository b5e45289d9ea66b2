/*
 * Forwards a click on the target view to the owner's onMoreClick callback, and drops repeats that
 * arrive within debounceMillis of the last recorded click; the keyboard can be hidden before the
 * check, after it, or both.
 */
package com.maverick.fsharethird.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.recordClick

class DebouncedClickListener(
    val hideKeyboardBefore: Boolean,
    val target: View,
    val debounceMillis: Long,
    val hideKeyboardAfter: Boolean,
    val owner: MemoryPostUserView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hideKeyboardBefore) {
            hideKeyboard()
        }
        // One uptime timestamp is used for both the comparison and the record, so the stored time
        // matches the one that was checked.
        val clickTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(target, clickTime)
        // Repeated clicks within debounceMillis are ignored; checkable views always pass
        if (elapsed > debounceMillis || target is Checkable) {
            target.recordClick(clickTime)
            if (hideKeyboardAfter) {
                hideKeyboard()
            }
            // The target must be an ImageView, or this cast throws.
            val moreView = target as ImageView
            owner.onMoreClick?.invoke(moreView)

        }
    }

}
