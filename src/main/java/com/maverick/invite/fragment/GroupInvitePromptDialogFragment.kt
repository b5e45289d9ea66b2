/*
 * Builds a two-button invite prompt whose title and subtitle pair is picked by fromRoom, with
 * roomName inserted into the subtitle. Callers must set onInvite, roomName and fromRoom before the
 * dialog is created, because onCreateDialog reads them only once while building the view. The
 * invite card only calls onInvite and the cancel card dismisses the dialog.
 */
package com.maverick.invite.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import com.maverick.base.kotlin_ext.fragmentString
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.resourceString
import com.maverick.lobby.R

class GroupInvitePromptDialogFragment : DialogFragment() {

    companion object {
        val TAG by lazy { javaClass.canonicalName }
    }

    /**
     * When left null, tapping the invite card does nothing and the dialog stays open.
     */
    var onInvite: (() -> Unit)? = null
    var roomName = ""
    var fromRoom = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The `!!` requires the fragment to be attached to an activity, otherwise it throws
        // NullPointerException.
        val dialogBuilder = AlertDialog.Builder(activity!!)
        val inflater = LayoutInflater.from(activity)
        val contentView: View =
            inflater.inflate(R.layout.fragment_group_invite_prompt, null)
        val subtitle: String
        val title:String
        // True selects the from-room strings, false selects the invite-to-room popup strings. Both
        // subtitles format roomName, which stays empty unless set.
        if (fromRoom) {
            title =contentView.resources.resourceString(R.string.group_invite_from_room_title)
            subtitle = fragmentString(
                R.string.group_invite_from_room_subtitle,
                roomName
            )
        } else {
            title =contentView.resources.resourceString(R.string.groups_invite_to_room_popup_title)
            subtitle = fragmentString(
                R.string.groups_invite_to_room_popup_subtitle,
                roomName
            )
        }
        contentView.findViewById<TextView>(R.id.textGroupSubtitle).text = subtitle
        contentView.findViewById<TextView>(R.id.textGroupInviteDialogTitle).text = title
        val inviteBtn = contentView.findViewById<CardView>(R.id.cardInvite)
        inviteBtn?.onClick {
            onInvite?.invoke()
        }

        val cancelBtn = contentView.findViewById<CardView>(R.id.cardCancel)
        cancelBtn?.onClick {
            dismiss()
        }
        // The content view must be set before create(), or the dialog would show no custom layout.
        val alertDialog: Dialog = dialogBuilder.setView(contentView).create()

        val window = alertDialog.window
        // Replaces the default dialog background with a transparent one and clears the decor
        // padding, so only the inflated layout is visible and it fills the window edges.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Tapping outside the dialog cancels it, as does the cancel card.
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }
}
