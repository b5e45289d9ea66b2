/*
 * Builds the report-reason dialog. A factory in the companion sets two flags and the report data
 * on a new fragment, and onCreateDialog reads them once to decide which reason buttons and groups
 * to show. The Next and Cancel views and both reason groups get listeners that receive the
 * fragment or the inflated content view, so the choices made here travel with those objects. The
 * dialog is an AlertDialog wrapping the inflated layout, with a transparent window and no
 * dismissal on outside touch. Set the flags and data before the dialog is created, because they
 * are read only at that point.
 */
package com.maverick.common.report

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import jc.ActivityReportData
import jc.CancelClickListener
import jc.NextClickListener
import jc.ProfileReasonCheckedChangeListener
import jc.ReasonCheckedChangeListener
import jc.RoomReasonCheckedChangeListener
import jc.UserReportData
import com.maverick.base.util.ViewUtils

class ReportBehaviorDialogFragment : DialogFragment() {

    companion object {
        /**
         * Lazily holds the canonical name of the companion class, which ends in
         * ReportBehaviorDialogFragment.Companion, for use as a tag.
         */
        val TAG by lazy { Companion::class.java.canonicalName }

        /**
         * fromProfile becomes isRestricted and fromProfileReport becomes isActivated. With both
         * defaults, newInstance(data) hides the harassment and hack buttons and lets data.scene
         * pick the visible reason group.
         */
        fun newInstance(
            data: UserReportData,
            fromProfile: Boolean = false,
            fromProfileReport: Boolean = false
        ): ReportBehaviorDialogFragment {
            val dialog = ReportBehaviorDialogFragment()
            dialog.reportData = data
            dialog.isRestricted = fromProfile
            dialog.isActivated = fromProfileReport
            return dialog
        }

        /**
         * Sets both flags to true, so the harassment and hack buttons show and the profile reason
         * group is hidden. reportData stays a default UserReportData, and the scene switch is
         * never reached.
         */
        fun newInstanceFromActivity(
            data: ActivityReportData
        ): ReportBehaviorDialogFragment {
            val dialog = ReportBehaviorDialogFragment()
            Logger.i("fromActivityReport=====>chatid=${data.chatId}-----userId=${data.userId}-----${data.reportType}")
            dialog.activityReportData = data
            dialog.isRestricted = true
            dialog.isActivated = true
            return dialog
        }
    }

    var isRestricted = false
    var isActivated = false
    var reportData: UserReportData = UserReportData()
    var activityReportData: ActivityReportData = ActivityReportData()

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogInflater = LayoutInflater.from(activity)
        // Inflated with no parent, hence the lint suppression; AlertDialog attaches the view
        // through setView below.
        val contentView: View = dialogInflater.inflate(R.layout.dialog_report_behavior, null)

        contentView.findViewById<TextView>(R.id.textNext).apply {
            setOnClickListener(
                NextClickListener(false, this, 500L, false, this@ReportBehaviorDialogFragment, contentView)
            )
        }

        contentView.findViewById<TextView>(R.id.textCancel).apply {
            setOnClickListener(
                CancelClickListener(false, this, 500L, false, this@ReportBehaviorDialogFragment)
            )
        }

        ViewUtils.setVisible(
            contentView.findViewById<RadioButton>(R.id.radio_button_sexual_harassment),
            isRestricted
        )
        ViewUtils.setVisible(contentView.findViewById<RadioButton>(R.id.radio_button_hack), isRestricted)

        Logger.i("isActivated=====>$isActivated")
        // isActivated takes priority over the scene: when it is true, the profile group is hidden
        // whatever reportData.scene holds. Otherwise PROFILE hides the room group, ROOM and CHAT
        // hide the profile group, and any other scene leaves both groups visible.
        if (isActivated) {
            ViewUtils.setVisible(contentView.findViewById<RadioGroup>(R.id.radioGroupProfileReason), false)
        } else {
            when (reportData.scene) {
                LobbyProto.ReportScene.REPORT_SCENE_PROFILE -> {
                    ViewUtils.setVisible(contentView.findViewById<RadioGroup>(R.id.radioGroupRoomReason), false)
                }
                LobbyProto.ReportScene.REPORT_SCENE_ROOM -> {
                    ViewUtils.setVisible(
                        contentView.findViewById<RadioGroup>(R.id.radioGroupProfileReason),
                        false
                    )
                }
                LobbyProto.ReportScene.REPORT_SCENE_CHAT -> {
                    ViewUtils.setVisible(
                        contentView.findViewById<RadioGroup>(R.id.radioGroupProfileReason),
                        false
                    )
                }
                else -> {
                }
            }
        }

        val radioGroups =
            listOf<RadioGroup>(
                contentView.findViewById(R.id.radioGroupProfileReason),
                contentView.findViewById(
                    R.id.radioGroupRoomReason
                )
            )

        for (radio in radioGroups) {
            radio.setOnCheckedChangeListener(ReasonCheckedChangeListener(contentView))
        }

        // A RadioGroup holds a single checked-change listener, so whichever setter runs last for a
        // group decides its handler. Moving these calls above the loop would change which listener
        // each group keeps.
        contentView.findViewById<RadioGroup>(R.id.radioGroupProfileReason)
            .setOnCheckedChangeListener(ProfileReasonCheckedChangeListener(contentView))

        contentView.findViewById<RadioGroup>(R.id.radioGroupRoomReason)
            .setOnCheckedChangeListener(RoomReasonCheckedChangeListener(contentView))

        val dialog = dialogBuilder.setView(contentView).create()

        val window = dialog.window
        if (window != null) {
            // A transparent window background and zero decor padding let the inflated layout's own
            // edges fill the dialog without the default frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
        }
        // Touches outside are ignored, but isCancelable keeps its default, so Back still cancels
        // the dialog and reaches onCancel.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
}
