/*
 * Shows the first step of a report: a dialog with a group of profile reasons and a group of room
 * reasons, whose options are turned on or off from reportData.reportScene and isReportRoom. The
 * caller builds it with newInstance, which fills the three fields before the dialog is created. On
 * Next, sceneNext maps the checked radio button to a LobbyProto.ReportType, writes it into the
 * shared reportData, and opens ReportDescriptionDialogFragment as a child with the same data, room
 * flag and source. Cancel posts a failed ReportResultEvent on RxBus and dismisses.
 */
package com.maverick.common.utils.report.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.setViewEnabled
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.report.data.ReportData
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.dialog_report_behavior.view.*

/**
 * Report behavior dialog
 * @property [isReportRoom] true if report room
 * @property [reportData] report object data
 * @property [fromSource] report from source
 */
class ReportBehaviorDialogFragment : DialogFragment() {
    // onCreateDialog and sceneNext read these three fields, so they must be set before the dialog
    // is shown, as newInstance does. sceneNext changes reportData in place rather than replacing
    // it.
    var isReportRoom = false
    var reportData = ReportData()
    var fromSource = ""
    companion object {
        val TAG: String by lazy { javaClass.canonicalName }

        /**
         * Creates the dialog for the given report data
         */
        fun newInstance(reportData: ReportData, isReportRoom: Boolean, fromSource: String): ReportBehaviorDialogFragment {
            val fragment = ReportBehaviorDialogFragment()
            fragment.reportData = reportData
            fragment.isReportRoom = isReportRoom
            fragment.fromSource = fromSource
            return fragment
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_report_behavior, null)
        view.textNext.click { sceneNext(view) }
        view.textCancel.click { cancelReport() }
        // Sexual harassment and hack both follow isReportRoom, whatever scene was passed in.
        view.radio_button_sexual_harassment.setViewEnabled(isReportRoom)
        view.radio_button_hack.setViewEnabled(isReportRoom)
        //The report scene that has been passed in depends on the incoming report scene to enable different options
        when (reportData.reportScene) {
            // A profile scene leaves only the profile reasons usable. Room, chat, roll call and
            // memories scenes leave only the room reasons. Any other scene, including
            // UNRECOGNIZED, the default of a fresh ReportData, keeps both groups enabled.
            LobbyProto.ReportScene.REPORT_SCENE_PROFILE -> {
                view.radioGroupRoomReason.setViewEnabled(false)
            }
            LobbyProto.ReportScene.REPORT_SCENE_ROOM -> {
                view.radioGroupProfileReason.setViewEnabled(false)
            }
            LobbyProto.ReportScene.REPORT_SCENE_CHAT -> {
                view.radioGroupProfileReason.setViewEnabled(false)
            }
            LobbyProto.ReportScene.REPORT_SCENE_ROLL_CALL -> {
                view.radioGroupProfileReason.setViewEnabled(false)
            }
            LobbyProto.ReportScene.REPORT_SCENE_MEMORIES -> {
                view.radioGroupProfileReason.setViewEnabled(false)
            }
            else -> {
            }
        }

        val radioGroupList = ArrayList<RadioGroup>()
        radioGroupList.apply {
            add(view.radioGroupProfileReason)
            add(view.radioGroupRoomReason)
        }
        radioGroupList.forEach { it.setOnCheckedChangeListener(ReportBehaviorCheckedListener(view)) }
        view.radioGroupProfileReason.setOnCheckedChangeListener(ProfileReasonCheckedListener(view))
        view.radioGroupRoomReason.setOnCheckedChangeListener(RoomReasonCheckedListener(view))

        // A transparent background and zero decor padding let the inflated layout's own shape fill
        // the window without the default dialog frame showing around it.
        val dialog = builder.setView(view).create()
        dialog.window?.let {
            //Sets the window background color to transparent
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            //Set padding to 0
            it.decorView.setPadding(0, 0, 0, 0)
        }
        // Touches outside do not close the dialog. It closes through Cancel, Next's child flow, or
        // key events, which onCreateView routes to BehaviorKeyListener.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Handles key events of the dialog
        dialog?.setOnKeyListener(BehaviorKeyListener(this))
        // DialogFragment has already built the dialog in onCreateDialog when this runs, so the key
        // listener attaches to it. With no layout given to the constructor, super returns null, so
        // the dialog's content is only the view set in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 取消举报
     */
    internal fun cancelReport() {
        // The false result is posted before dismissing, so ReportResultEvent subscribers get a
        // failed result even though nothing was sent.
        RxBus.getInstance().post(ReportResultEvent(false))
        dialog?.dismiss()
    }

    /**
     * Click on the scene next
     */
    private fun sceneNext(view: View) {
        // The two groups act as one choice (checking one clears the other): the reason is the
        // one checked in either.
        when (view.radioGroupProfileReason.checkedRadioButtonId.takeIf { it != View.NO_ID } ?: view.radioGroupRoomReason.checkedRadioButtonId) {
            // Worked case: with the profile group unchecked its id is View.NO_ID, so the room
            // group's id is used, and if that is bad vibes, reportType becomes REPORT_BAD_VIBES.
            // If neither group is checked the id is NO_ID again, no branch matches, and the else
            // path calls ReportError with failed_no_reason and returns without opening the next
            // step.
            view.radio_button_inappropriate_avatar.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_AVATAR
            }
            view.radio_button_inappropriate_name.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_NAME
            }
            view.radio_button_inappropriate_signature.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_SIGNATURE
            }
            view.radio_button_sexual_harassment.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_SEXUAL_HARASSMENT
            }
            view.radio_button_inappropriate_speech.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_SPEECH
            }
            view.radio_button_inappropriate_behavior.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_BEHAVIOUR
            }
            view.radio_button_offensive_badge.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_OFFENSIVE_BAGDE
            }
            view.radio_button_inappropriate_memory.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_INAPPROPRIATE_MEMORY
            }
            view.radio_button_bad_vibes.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_BAD_VIBES
            }
            view.radio_button_hack.id -> {
                reportData.reportType = LobbyProto.ReportType.REPORT_HACK
            }
            else -> {
                ReportError(R.string.failed_no_reason)
                return
            }
        }
        //Displays the report description dialog box
        if (requireActivity().isDestroyed) return
        // The child gets the same ReportData instance, so the reportType just set travels with it.
        // Shown on childFragmentManager, it is nested under this dialog, which stays open behind
        // it. If the activity was already destroyed the method returned above, but only after
        // reportType had been written.
        ReportDescriptionDialogFragment().apply {
            this.reportData = this@ReportBehaviorDialogFragment.reportData
            this.isRoomReport = this@ReportBehaviorDialogFragment.isReportRoom
            this.source = this@ReportBehaviorDialogFragment.fromSource
        }.show(childFragmentManager,
            ReportDescriptionDialogFragment.TAG
        )
        // Report_Reason receives the enum's toString name, after the child has been handed to the
        // fragment manager.
        Report_Reason(reportData.reportType.toString())
    }

}
