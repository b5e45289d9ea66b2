/*
 * Handles a click on a roll-call row. It logs the click and may play a haptic, then drops repeat
 * clicks that come too fast. On an accepted click it flips the row's selection and adds or removes
 * the current account's entry in the view model's rollCallDataMap. Every accepted click ends by
 * posting true to isLoading, on both branches.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.entity.sentto.SendToRollCallData
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.util.AccountManager
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker

class RollCallItemClickListener(
    val hapticOnClick: Boolean,
    val view: View,
    val debounceMillis: Long,
    val hapticOnThrottle: Boolean,
    val holder: RollCallItemViewHolder,
    val data: SendToRollCallData,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnClick) {
            ContextExtCalls.performHaptic()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMillis || view is Checkable) {
            // The time is stored only for accepted clicks, so a burst of taps is measured from the
            // last accepted one.
            ViewExtCalls.setLastClickTime(view, uptimeMillis)
            if (hapticOnThrottle) {
                ContextExtCalls.performHaptic()
            }
            // This cast throws ClassCastException if the listener is attached to any view other
            // than a ConstraintLayout.
            view as ConstraintLayout
            val data = data
            val holder = holder
            // The checkbox is read before toggling and decides the direction: checked means
            // deselect, unchecked means select.
            val checkState = holder.containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked
            if (checkState) {
                holder.deselect()
                holder.viewModel.rollCallDataMap.remove(AccountManager.getUid())
            } else {
                holder.select()
                // The map is keyed by the current account's uid, so at most one roll-call entry is
                // held, and a later selection overwrites an earlier one.
                holder.viewModel.rollCallDataMap[AccountManager.getUid()] = data
                ContextExtCalls.performHaptic(4L)
            }

            holder.viewModel.isLoading.postValue(true)
        }
    }

}
