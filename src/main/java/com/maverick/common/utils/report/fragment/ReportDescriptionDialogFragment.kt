/*
 * Second step of a report: a dialog with a free-text description box, a Complete action and a
 * Cancel action. The caller sets reportData, isRoomReport and source before showing it.
 * onCreateDialog also creates loadingDialog, which the submit closure later dismisses. Complete
 * launches ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1 in lifecycleScope, which reads
 * reportData and the typed text and sends the request. Cancel only dismisses and posts no event.
 */
package com.maverick.common.utils.report.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.click
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.common.utils.report.data.ReportData
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.dialog_report_description.view.*
import kotlinx.coroutines.launch

/**
  * Report Description
  * @property [source] The report from source
  * @property [isRoomReport] true is Report room
  */
class ReportDescriptionDialogFragment : DialogFragment() {
    /**
     * The parent step sets this field, but submission itself branches on reportData.isReportRoom,
     * not on this field.
     */
    var isRoomReport = false
    /**
     * Report Data
     */
    var reportData = ReportData()
    /**
     * After a successful submit, source is passed to OthersAmp.sendReport.
     */
    var source = ""
    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }

    /**
     * 监听器输入完毕后回车
     */
    private val onEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Returning true for GO consumes the action, so the editor's default handling does not
            // run. Any other action returns false and keeps that handling.
            true
        } else {
            false
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * Loading提示框
     */
    lateinit var loadingDialog: LobbyProgressDialog

    /**
     * loadingDialog must be created here before any Complete tap, because the submit closure
     * dismisses it on every result, and reading a lateinit before it is assigned throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val curActivity = requireActivity()
        loadingDialog = LobbyProgressDialog(curActivity).apply {
            // Inside apply, this qualified receiver targets the fragment, not the progress dialog.
            // It makes the description dialog itself non-cancelable, while the next line applies
            // only to the progress dialog.
            this@ReportDescriptionDialogFragment.isCancelable = false
            setCanceledOnTouchOutside(false)
        }
        val inflater = LayoutInflater.from(curActivity)
        val view = inflater.inflate(R.layout.dialog_report_description, null)
        view.editDescInput.setOnEditorActionListener(onEditorActionListener)
        view.editDescInput.addTextChangedListener(object : SimpleTextWatcher() {})
        // Each tap starts a new coroutine in the fragment's lifecycleScope, which is cancelled
        // when the fragment's lifecycle is destroyed.
        view.textComplete.click {
            //Send a report request
            lifecycleScope.launch(
                block = ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1(this@ReportDescriptionDialogFragment, view)
            )
        }
        // Unlike the parent's cancelReport, this posts no ReportResultEvent and closes only this
        // child dialog.
        view.textCancel.click {
            dialog?.dismiss()
        }
        val dialog = builder.setView(view).create().apply {
            window?.let {
                //Sets the window background color to transparent
                it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                //Set padding to 0
                it.decorView.setPadding(0, 0, 0, 0)
            }
            setCanceledOnTouchOutside(false)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Handles key events of the dialog
        dialog?.setOnKeyListener(ReportDescriptionKeyListener(this))
        // onCreateDialog has already built the dialog when this runs, so the key listener attaches
        // to it. super returns null, leaving the AlertDialog's view as the content.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
