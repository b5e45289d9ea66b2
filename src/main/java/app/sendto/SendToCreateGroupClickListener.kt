/*
 * Toggles one create-group row between selected and unselected on tap, keeping its checkbox and
 * the view model's createGroupDataMap in step, then sets isLoading to true.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.sentto.SendToCreateGroupData
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R

class SendToCreateGroupClickListener(
    private val isDebug: Boolean,
    private val view: View,
    private val minClickInterval: Long,
    private val trackTap: Boolean,
    private val holder: SendToCreateGroupViewHolder,
    private val data: SendToCreateGroupData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (isDebug) vibrate()

        val currentClickMillis = SystemClock.uptimeMillis()
        // A tap passes only when the interval ClickTimeTracker reports for this view exceeds
        // minClickInterval, or when the view is Checkable, which skips the check.
        if (ClickTimeTracker.getClickInterval(view, currentClickMillis) > minClickInterval ||
            view is Checkable
        ) {
            view.setViewTime(currentClickMillis)
            if (trackTap) vibrate()

            view as ConstraintLayout
            val createGroupData = data.createGroupData
            // The checkbox decides the direction: checked means deselect and drop the uniTag
            // entry, unchecked means select and store the data under its uniTag, so repeated taps
            // alternate.
            if (holder.containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked) {
                holder.deselect()
                holder.sendToViewModel.createGroupDataMap.remove(createGroupData.uniTag)
            } else {
                holder.select()
                holder.sendToViewModel.createGroupDataMap[createGroupData.uniTag] = createGroupData

                vibrate(4L)
            }
            holder.sendToViewModel.isLoading.setValue(true)
        }
    }

}
