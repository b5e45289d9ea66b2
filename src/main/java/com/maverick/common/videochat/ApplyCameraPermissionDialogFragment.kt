/*
 * Builds the dialog that asks the user to grant the camera permission through system settings.
 * onCreateDialog inflates the layout and wires the settings card and the cancel card to click
 * listeners. Each listener gets a 500 ms debounce, no analytics tracking, and this fragment, so it
 * can dismiss the dialog itself.
 */
package com.maverick.common.videochat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.lobby.R

class ApplyCameraPermissionDialogFragment : DialogFragment() {

    companion object {
         /**
          * Inside the companion, this is the companion object, so the name is that of its
          * Companion class.
          */
         val TAG: String by lazy {
            this.javaClass.canonicalName
        }
    }

    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        // Inflated with no parent, because AlertDialog hosts the view through setView.
        rootView =
            LayoutInflater.from(activity)
                .inflate(R.layout.fragment_apply_camera_permission, null)
        rootView.findViewById<View>(R.id.cardGoToSettings).let {
            it.setOnClickListener(
                GoToSettingsClickListener(
                    false,
                    it,
                    500L,
                    false,
                    requireActivity(),
                    this
                )
            )
        }
        rootView.findViewById<View>(R.id.cardCancel).let {
            it.setOnClickListener(
                CancelClickListener(
                    false,
                    it,
                    500L,
                    false,
                    this
                )
            )
        }
        val alertDialog = builder.setView(rootView).create()
        alertDialog.window?.apply {
            // Only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Zero padding lets the layout reach the window edges.
            decorView.setPadding(0, 0, 0, 0)
        }
        // A tap outside the dialog cancels it, just as the cancel card does.
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }

}
