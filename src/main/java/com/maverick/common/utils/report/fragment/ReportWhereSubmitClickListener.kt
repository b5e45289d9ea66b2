/*
 * Turns the radio choice in the report-location dialog into a report scene and moves on. A click
 * that passes the throttle gate reads the checked button of radioGroupWhere inside container. It
 * stores the matching LobbyProto.ReportScene into the fragment's reportData, then opens the
 * behavior dialog.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RadioGroup
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

class ReportWhereSubmitClickListener(
    private val debug: Boolean,
    private val view: View,
    private val clickIntervalMillis: Long,
    private val trackClick: Boolean,
    private val container: View,
    private val dialogFragment: ReportWhereDialogFragment,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debug) {
            performHapticFeedback()
        }

        val time = SystemClock.uptimeMillis()
        val timeInterval = ClickTimeTracker.getClickInterval(view, time)

        if (timeInterval <= clickIntervalMillis && view !is Checkable) {
            return
        }

        view.markClicked(time)

        if (trackClick) {
            performHapticFeedback()
        }

        // The group is looked up on each click, so the current checked id is read. When nothing is
        // checked, or the id matches none of the four branches, reportScene keeps whatever value
        // it already had.
        when (container.findViewById<RadioGroup>(R.id.radioGroupWhere).checkedRadioButtonId) {
            R.id.radio_button_profile -> {
                dialogFragment.reportData.reportScene = LobbyProto.ReportScene.REPORT_SCENE_PROFILE
            }
            R.id.radio_button_in_the_room -> {
                dialogFragment.reportData.reportScene = LobbyProto.ReportScene.REPORT_SCENE_ROOM
            }
            R.id.radio_button_in_the_private_chat -> {
                dialogFragment.reportData.reportScene = LobbyProto.ReportScene.REPORT_SCENE_CHAT
            }
            R.id.radio_button_in_the_feed -> {
                dialogFragment.reportData.reportScene = LobbyProto.ReportScene.REPORT_SCENE_MEMORIES
            }
        }

        // This runs in every case that passes the throttle, including when no scene was set above.
        dialogFragment.showBehaviorDialog()
    }
}
