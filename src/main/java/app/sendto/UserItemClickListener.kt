/*
 * Handles a click on a user row in the send-to list. It logs the click and may play a haptic, then
 * drops fast repeat clicks. On an accepted click it flips the row's checkbox and adds or removes
 * that user in the view model's selectedUsers map. Each accepted click ends by posting true to
 * isLoading.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.entity.sentto.SendToUserData
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker

class UserItemClickListener(
    val hapticOnClick: Boolean,
    val view: View,
    val debounceMillis: Long,
    val hapticOnThrottle: Boolean,
    val holder: UserItemViewHolder,
    val data: SendToUserData,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnClick) {
            ContextExtCalls.performHaptic()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMillis || view is Checkable) {
            ViewExtCalls.setLastClickTime(view, uptimeMillis)
            if (hapticOnThrottle) {
                ContextExtCalls.performHaptic()
            }
            // This cast throws ClassCastException if the view is not a ConstraintLayout.
            view as ConstraintLayout
            val data = data
            val user = data.user
            val holder = holder
            // The current check state picks the branch: checked means remove, unchecked means add.
            val checkState = holder.containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked
            if (checkState) {
                holder.deselect()
                holder.viewModel.selectedUsers.remove(user.uid)
            } else {
                holder.select()
                // Keyed by user uid, so several users can be selected at once, and re-adding the
                // same uid replaces its entry.
                holder.viewModel.selectedUsers[user.uid] = user
                ContextExtCalls.performHaptic(4L)
            }

            holder.viewModel.isLoading.postValue(true)
        }
    }

}
