/*
 * A dialog that shows who is asking to join a room. The requester comes from the "user" Parcelable
 * argument. onCreateDialog builds a transparent-window AlertDialog from a custom layout. onStart
 * then fills in the avatar and nickname from the argument. Callers can set cancelCallback, which
 * runs whenever the dialog is cancelled, including by a tap outside it.
 */
package com.maverick.common.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.maverick.lobby.R

class AcceptRoomJoinDialogFragment : DialogFragment() {
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    companion object {
        val TAG by lazy { javaClass.canonicalName }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.dialog_accpet_room_join_request, null)
        val noView = layoutView.findViewById<View>(R.id.dialogNoTv)
        noView.setOnClickListener(AcceptRoomJoinClickListener(false, noView, 500L, false, this))
        val yesView = layoutView.findViewById<View>(R.id.dialogYesTv)
        yesView.setOnClickListener(DeclineRoomJoinClickListener(false, yesView, 500L, false, this))
        val dialog = builder
                .setView(layoutView).create()

        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clearing the decor padding stops the window from insetting the custom layout.
            it.decorView.setPadding(0, 0, 0, 0)
        }
        // A tap outside cancels the dialog, which reaches onCancel and so cancelCallback.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // With no "user" argument, the avatar and nickname keep whatever the layout shows by
        // default.
        arguments?.getParcelable<AcceptRoomJoinUser>("user")?.let {
            dialog?.findViewById<ImageView>(R.id.imageUserAvatar)?.let { avatarView ->
                Glide.with(avatarView).load(it.profilePhoto).into(avatarView)
            }
            dialog?.findViewById<TextView>(R.id.textNickName)?.let { textView ->
                textView.text = it.nickName
            }
        }
    }
}
