/*
 * Builds the free-text description dialog that ends a report, holding both kinds of report data so
 * the submit closures can read whichever applies. onCreateDialog must run first, because it
 * creates loadingDialog, which the submit closures dismiss. It also wires the input and the
 * Complete and Cancel views to listeners that receive this fragment and the content view. The
 * fragment is made non-cancelable, so the dialog closes through those listeners or the submit
 * closures rather than through Back or outside taps.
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
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R
import jc.ActivityReportData
import jc.CompleteClickListener
import jc.DescriptionCancelClickListener
import jc.DescriptionEditorActionListener
import jc.UserReportData

class ReportDescriptionDialogFragment : DialogFragment() {

    companion object {
        val TAG by lazy { Companion::class.java.canonicalName }
    }

    var userReportData: UserReportData = UserReportData()
    var activityReportData: ActivityReportData = ActivityReportData()
    /**
     * Declared lateinit, so reading it before onCreateDialog throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: LobbyProgressDialog
    /**
     * Refers to DescriptionEditorActionListener as an object rather than a constructor call, so
     * every instance of this fragment shares that single listener.
     */
    val editorActionListener: TextView.OnEditorActionListener = DescriptionEditorActionListener
    var isSubmitting = false

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        // activity应该是肯定存在的
        val activity = requireActivity()
        loadingDialog = LobbyProgressDialog(activity)
        // Turns off both Back and outside-touch cancelling for this fragment's dialog. The loading
        // dialog only has outside-touch cancelling blocked, on the next line.
        isCancelable = false
        loadingDialog.setCanceledOnTouchOutside(false)
        val dialogInflater = LayoutInflater.from(activity)
        val contentView: View = dialogInflater.inflate(R.layout.dialog_report_description, null)

        contentView.findViewById<EditText>(R.id.editDescInput)
            .setOnEditorActionListener(editorActionListener)
        contentView.findViewById<EditText>(R.id.editDescInput)
            .addTextChangedListener(SimpleTextWatcher())

        contentView.findViewById<TextView>(R.id.textComplete).apply {
            setOnClickListener(
                CompleteClickListener(false, this, 500L, false, this@ReportDescriptionDialogFragment, contentView)
            )
        }

        contentView.findViewById<TextView>(R.id.textCancel).apply {
            setOnClickListener(
                DescriptionCancelClickListener(false, this, 500L, false, this@ReportDescriptionDialogFragment)
            )
        }

        val dialog = dialogBuilder.setView(contentView).create()

        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
}
