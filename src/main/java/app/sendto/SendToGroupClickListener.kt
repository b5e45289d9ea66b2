/*
 * Tap handler for a group row that flips its selection and mirrors the change into the view
 * model's selectedGroups map keyed by groupId, then raises isLoading to true.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.sentto.SendToGroupData
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R

class SendToGroupClickListener(
    private val isDebug: Boolean,
    private val view: View,
    private val minClickInterval: Long,
    private val trackTap: Boolean,
    private val holder: SendToGroupViewHolder,
    private val data: SendToGroupData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        // When isDebug is set, this vibration fires on every tap, before the interval check, so
        // even rejected taps vibrate.
        if (isDebug) vibrate()

        val currentClickMillis = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(view, currentClickMillis) > minClickInterval ||
            view is Checkable
        ) {
            view.setViewTime(currentClickMillis)
            if (trackTap) vibrate()

            view as ConstraintLayout
            val group = data.group
            // A checked box means the group is already chosen, so it is unchecked and removed by
            // groupId; otherwise it is checked and stored under groupId, followed by vibrate(4L).
            if (holder.containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked) {
                holder.deselect()
                holder.sendToViewModel.selectedGroups.remove(group.groupId)
            } else {
                holder.select()
                holder.sendToViewModel.selectedGroups[group.groupId] = group

                vibrate(4L)
            }
            holder.sendToViewModel.isLoading.setValue(true)
        }
    }

}
