/*
 * Shows a confirmation dialog built from a custom layout and passes the tap on its OK text to the
 * caller through onOk. The window is made transparent and padding-free so the layout draws its own
 * frame, and touching outside cancels the dialog.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.kotlin_ext.onClick
import com.maverick.lobby.R

class PublicVideoViolationRiskDialogFragment : DialogFragment() {

    companion object {
        val TAG: String by lazy {
            javaClass.canonicalName
        }
    }

    private var rootView: View? = null

    /**
     * Defaults to a no-op, so set it before the dialog is shown. The OK tap does not dismiss the
     * dialog by itself, so this callback must do that if it is needed.
     */
    var onOk: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity()).apply {
            rootView = LayoutInflater.from(activity)
                .inflate(R.layout.fragment_public_video_violation_risk, null).apply {
                    findViewById<TextView>(R.id.textOk)?.onClick {
                        onOk.invoke()
                    }
                }
            setView(rootView)
        }.create().apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
            }
            setCanceledOnTouchOutside(true)
        }
    }
}
