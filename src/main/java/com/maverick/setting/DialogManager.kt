package com.maverick.setting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

/**
 * Dialogs shown from the settings screens: the button callback type of LogDialog and a progress
 * dialog.
 */
object DialogManager {

    /** Runs when a dialog button is tapped, with the dialog it belongs to. */
    interface DialogFragmentCallback {
        fun onClick(dialogFragment: DialogFragment)
    }

    /**
     * Shows a spinner on [fragmentManager]. Without [hideCloseIcon] a close icon dismisses it;
     * with it, the dialog cannot be dismissed by the user.
     */
    fun showProgressDialog(fragmentManager: FragmentManager, hideCloseIcon: Boolean = false) {
        ProgressDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_HIDE_CLOSE_ICON, hideCloseIcon) }
        }.show(fragmentManager, ProgressDialogFragment.TAG)
    }

    private const val ARG_HIDE_CLOSE_ICON = "arg_hide_close_icon"

    class ProgressDialogFragment : DialogFragment() {

        companion object {
            val TAG: String = ProgressDialogFragment::class.java.name
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.dialog_progress_close, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val hideCloseIcon = arguments?.getBoolean(ARG_HIDE_CLOSE_ICON) ?: false
            isCancelable = !hideCloseIcon
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<View>(R.id.imageProgressClose).setVisible(!hideCloseIcon)
            view.findViewById<View>(R.id.imageProgressClose).setOnClickListener { dismissAllowingStateLoss() }
        }
    }
}
