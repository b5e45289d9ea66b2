/*
 * Shows a welcome-party prompt as an AlertDialog with a custom view that greets user by nickname
 * and closes on OK. The caller must assign user before the dialog is created; otherwise the
 * default instance's nickname is used. The window gets a transparent background and no padding, so
 * the layout itself forms the visible frame, and tapping outside the dialog cancels it.
 */
package com.maverick.room.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import base.BaseDialogFragment
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

class WelcomePartyPromptDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG by lazy {
            Companion::class.java.canonicalName
        }
    }

    var user: LobbyProto.UserPB = LobbyProto.UserPB.getDefaultInstance()
    private var promptView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity)
        val promptView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_welcome_party_prompt, null)

        val userName = user.nickname

        // The nickname fills both format arguments of the prompt string.
        promptView.findViewById<TextView>(R.id.textPrompt)?.setText(getString(R.string.welcome_party_joined_toast, userName, userName))

        promptView.findViewById<TextView>(R.id.textOK)?.setOnClickListener {
            // Avoids the exception a plain dismiss throws when OK is tapped after the activity
            // state has been saved.
            dismissAllowingStateLoss()
        }

        this.promptView = promptView
        val dialog = builder
            .setView(promptView)
            .create()
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
