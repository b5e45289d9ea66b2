/*
 * Dialog for reporting a group. onCreate reads the group id from the arguments. onCreateDialog
 * builds an AlertDialog around the dialog_group_report layout and hands its description field and
 * its complete and cancel buttons to listeners. A LobbyProgressDialog is created and kept in
 * loadingDialog. The submit closure in this package reads groupId and TAG from this fragment and
 * dismisses that dialog.
 */
package com.maverick.common.report

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.lobby.R
import listeners.ReportCancelClickListener
import listeners.ReportCompleteClickListener
import listeners.ReportEditorActions
import listeners.ReportTextWatcher

class GroupReportFragment : DialogFragment() {
    val editorActionListener: TextView.OnEditorActionListener = ReportEditorActions.DEFAULT
    lateinit var loadingDialog: LobbyProgressDialog

    var groupId = ""
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave groupId as an empty string rather than null.
        groupId = this.arguments?.getString("arg_group_id") ?: ""
        Log.i(TAG, "GroupReportFragment  onCreate(): groupId = ${groupId}")


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both !! calls throw if the fragment is not attached when the dialog is built.
        val builder = AlertDialog.Builder(context!!)
        val hostActivity = activity!!
        val dialog = LobbyProgressDialog(hostActivity).also {
            // This setCancelable belongs to the DialogFragment, so a back press cannot cancel the
            // report dialog; the progress dialog only gets the outside-touch setting.
            setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            loadingDialog = it
        }
        val inflater = LayoutInflater.from(hostActivity)
        val view = inflater.inflate(R.layout.dialog_group_report, null, false)

        view.findViewById<EditText>(R.id.editDescInput)
            .setOnEditorActionListener(editorActionListener)
        view.findViewById<EditText>(R.id.editDescInput).addTextChangedListener(ReportTextWatcher())
        view.findViewById<TextView>(R.id.textComplete).let {
            it.setOnClickListener(
                ReportCompleteClickListener(false, it, 500L, false, this, view)
            )
        }
        view.findViewById<TextView>(R.id.textCancel).let {
            it.setOnClickListener(
                ReportCancelClickListener(false, it, 500L, false, this)
            )
        }

        val dialog1 = builder.setView(view)
            .create().apply {
                // A transparent window background and zero decor padding leave the layout's own
                // background and edges to fill the dialog.
                this.window?.let {
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    it.decorView.setPadding(0, 0, 0, 0)
                }
                setCanceledOnTouchOutside(false)
            }
        return dialog1
    }

    companion object {
        /**
         * This resolves to the companion's canonical name, ending in
         * "GroupReportFragment.Companion", and is computed once on first use.
         */
        val TAG by lazy { Companion::class.java.canonicalName }

    }
}
