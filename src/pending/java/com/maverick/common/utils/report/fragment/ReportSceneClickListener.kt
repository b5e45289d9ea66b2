/*
 * Turns the reason chosen in ReportBehaviorDialogFragment into a ReportType, writes it into the
 * fragment's reportData, and then replaces this dialog with ReportDescriptionDialogFragment. The
 * shared log, vibrate and per-view throttle run first. Which RadioGroup is read depends on the
 * report scene: the profile group for profile reports and the room group for room reports. The
 * same reportData object that is changed here is the one passed to the description dialog, so the
 * chosen type travels with it.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RadioGroup
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.proto.LobbyProto.ReportScene
import com.maverick.base.proto.LobbyProto.ReportType
import com.maverick.lobby.R

class ReportSceneClickListener(
    private val trackFirst: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfter: Boolean,
    private val fragment: ReportBehaviorDialogFragment,
    private val rootView: View,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackFirst) {
            vibrate()
        }
        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(view, clickTime) > throttleMillis
            || view is Checkable
        ) {
            view.setClickTime(clickTime)
            if (trackAfter) {
                vibrate()
            }
            view as TextView
            // scene and reportData come from the same fragment.reportData object; the scene only
            // picks which reason group applies.
            val scene = fragment.reportData.reportScene
            val reportData = fragment.reportData
            // Example: a room scene with radio_button_trolling checked sets REPORT_TYPE_TROLLING;
            // a profile scene with radio_button_bio checked sets REPORT_TYPE_BAD_BIO.
            reportData.reportType = when (scene) {
                ReportScene.REPORT_SCENE_PROFILE -> {
                    // When no button in the group is checked, checkedRadioButtonId is -1, which
                    // matches no branch and gives UNRECOGNIZED.
                    when (rootView.findViewById<RadioGroup>(R.id.radioGroupProfileReason).checkedRadioButtonId) {
                        R.id.radio_button_profile_pic -> ReportType.REPORT_TYPE_BAD_PROFILE
                        R.id.radio_button_nickname -> ReportType.REPORT_TYPE_BAD_NICKNAME
                        R.id.radio_button_bio -> ReportType.REPORT_TYPE_BAD_BIO
                        R.id.radio_button_cover_photos -> ReportType.REPORT_TYPE_BAD_COVER_PHOTOS
                        else -> ReportType.UNRECOGNIZED
                    }
                }
                ReportScene.REPORT_SCENE_ROOM -> {
                    when (rootView.findViewById<RadioGroup>(R.id.radioGroupRoomReason).checkedRadioButtonId) {
                        R.id.radio_button_hate_speech -> ReportType.REPORT_TYPE_HATE_SPEECH
                        R.id.radio_button_illegal -> ReportType.REPORT_TYPE_ILLEGAL_STUFF
                        R.id.radio_button_hack -> ReportType.REPORT_TYPE_HACK
                        R.id.radio_button_other -> ReportType.REPORT_TYPE_OTHER
                        R.id.radio_button_sexual_harassment -> ReportType.REPORT_TYPE_SEXUAL_HARASSMENT
                        R.id.radio_button_harassment -> ReportType.REPORT_TYPE_HARASSMENT
                        R.id.radio_button_trolling -> ReportType.REPORT_TYPE_TROLLING
                        R.id.radio_button_self_injury -> ReportType.REPORT_TYPE_SELF_INJURY
                        else -> ReportType.UNRECOGNIZED
                    }
                }
                else -> {
                    // Any scene other than profile or room skips the radio groups entirely and
                    // always gets UNRECOGNIZED.
                    ReportType.UNRECOGNIZED
                }
            }
            // The description dialog is shown on the parent's fragment manager, not this
            // fragment's own manager, so it stays up when this dialog is dismissed on the next
            // line.
            ReportDescriptionDialogFragment.newInstance(
                reportData, false,
                fragment.fromSource
            ).show(fragment.parentFragmentManager, ReportDescriptionDialogFragment.TAG)
            fragment.dialog?.dismiss()
        }
    }
}
