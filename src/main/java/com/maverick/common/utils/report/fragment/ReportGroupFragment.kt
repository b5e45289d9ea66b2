/*
 * Shows a report dialog for a group that cannot be cancelled by back presses or outside taps.
 * onCreate reads the group id from the arguments. onCreateDialog then inflates the layout, builds
 * a progress dialog and wires the description field, the confirm button and the cancel button to
 * listeners. Those listeners receive the fragment itself, and the submit coroutine reads its
 * internal groupId and loadingDialog. Because loadingDialog is lateinit and is set only in
 * onCreateDialog, anything that touches it must run after the dialog has been created.
 */
package com.maverick.common.utils.report.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R

class ReportGroupFragment : DialogFragment() {

    //获取调用fragment的tag
    companion object {
        /**
         * ReportGroupFragment here names the companion object, so this lazy tag is the canonical
         * name of the Companion class; it is used for logging and for dismissing on result.
         */
        val TAG: String by lazy { ReportGroupFragment.javaClass.canonicalName }
    }

    private val editorActionListener: TextView.OnEditorActionListener = DescEditorActionListener

    /**
     * Stays empty when there are no arguments or no "arg_group_id" entry; the submit coroutine
     * sends it as the group to report.
     */
    internal var groupId: String = ""

    /**
     * Assigned only in onCreateDialog; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loadingDialog: LobbyProgressDialog

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = arguments?.getString("arg_group_id").orEmpty()
        Log.i(TAG, "GroupReportFragment  onCreate(): groupId = $groupId")
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val activity: FragmentActivity = requireActivity()
        loadingDialog = LobbyProgressDialog(activity)
        // With cancel turned off, back presses and outside taps do not close the report dialog, so
        // onCancel above is not reached through them.
        this.isCancelable = false
        // The progress dialog also ignores outside taps, so it stays up until the submit coroutine
        // dismisses it on success or failure.
        loadingDialog.setCanceledOnTouchOutside(false)
        val rootView: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_group_report, null, false)
        val editDescInput = rootView.findViewById<EditText>(R.id.editDescInput)
        editDescInput.setOnEditorActionListener(editorActionListener)
        editDescInput.addTextChangedListener(object : SimpleTextWatcher() {})
        val textConfirmReport = rootView.findViewById<TextView>(R.id.textComplete)
        textConfirmReport.setOnClickListener(
            ReportGroupSubmitListener(
                false,
                textConfirmReport,
                500L,
                false,
                this@ReportGroupFragment,
                rootView
            )
        )
        val textCancel = rootView.findViewById<TextView>(R.id.textCancel)
        textCancel.setOnClickListener(
            ReportGroupCancelListener(
                false,
                textCancel,
                500L,
                false,
                this@ReportGroupFragment
            )
        )
        // The transparent window background and zero decor padding let the inflated layout draw
        // its own frame edge to edge, instead of sitting inside the AlertDialog's default panel.
        val dialog = builder.setView(rootView).create()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
