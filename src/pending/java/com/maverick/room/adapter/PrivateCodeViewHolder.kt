/*
 * Binds the private invite-code row of the room list and handles its edit and copy taps. bindCode
 * fills the code and region text from a PrivateCode, shows the edit control only to the host, and
 * attaches new listeners that hold this holder and the bound code. Both listeners drop quick
 * repeat taps. The edit tap goes to the adapter's roomViewActionManager, and the copy tap calls
 * onCopyClick, which opens the editor, warns a non-host, or copies the shown code to the
 * clipboard.
 */
package com.maverick.room.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.GameInviteCode
import com.maverick.common.room.data.room_elements.PrivateCode
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import texts.TextViewUtils
import toast.ToastHelper
import com.maverick.base.util.ViewUtils

class PrivateCodeViewHolder(val rootView: View, val adapter: RoomElementsAdapter) :
    BaseViewHolder(rootView) {

    val logTag by lazy {
        this.javaClass.canonicalName
    }

    /**
     * Opens the invite-code editor; bindCode shows textEdit only when the room manager reports the
     * current user as host.
     */
    class EditClickListener(
        val targetView: View, val holder: PrivateCodeViewHolder
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            Logger.log(view.toString())
            val now = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms; checkable views always pass
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > 500 || targetView is Checkable) {
                ViewUtils.setLastClickTime(targetView, now)
                val copyTextView = targetView as TextView
                holder.adapter.roomViewActionManager.showInviteCodeEditor()
            }

        }
    }

    /**
     * Holds the PrivateCode passed at bind time, so a tap acts on the code that was bound with
     * this listener.
     */
    class CopyClickListener(
        val targetView: View, val holder: PrivateCodeViewHolder,
        val targetCode: PrivateCode
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            Logger.log(view.toString())
            val now = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms; checkable views always pass
            if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > 500 || targetView is Checkable) {
                ViewUtils.setLastClickTime(targetView, now)
                val codeLayout = targetView as FrameLayout
                val pcode = targetCode.code
                holder.onCopyClick(codeLayout, pcode)
            }
        }
    }

    fun bindCode(code: PrivateCode, position: Int) {
        bindTo(position)
        // A null code, a null inviteCode and an empty string all take this branch, which shows the
        // placeholder text and hides the region.
        if (TextUtils.isEmpty(code.code?.inviteCode)) {
            TextViewUtils.setText(R.string.room_game_no_code, rootView.findViewById<TextView>(R.id.textInviteCode))
            ViewUtils.setVisible(rootView.findViewById(R.id.textRegion), false)
        } else {
            // The assertion holds because isEmpty returned false, and that needs code.code to be
            // non-null.
            val pcode = code.code!!
            rootView.findViewById<TextView>(R.id.textInviteCode).text = pcode.inviteCode
            rootView.findViewById<TextView>(R.id.textRegion).text = pcode.region
            ViewUtils.setVisible(rootView.findViewById(R.id.textRegion), true)
        }

        // The host check runs again on each bind, so a role change shows only after the row is
        // rebound.
        ViewUtils.setVisible(
            rootView.findViewById(R.id.textEdit),
            adapter.roomViewActionManager.roomManager.isHost()
        )

        rootView.findViewById<FrameLayout>(R.id.viewCodeInfoRoot).setBackgroundResource(R.drawable.btn_invite_code_copy_bg)

        // New listeners are set on every bind, so a recycled holder does not keep the previous
        // row's code.
        rootView.findViewById<View>(R.id.textEdit).setOnClickListener(
            EditClickListener(rootView.findViewById<View>(R.id.textEdit), this)
        )

        rootView.findViewById<View>(R.id.viewCodeInfoRoot).setOnClickListener(
            CopyClickListener(rootView.findViewById<View>(R.id.viewCodeInfoRoot), this, code)
        )
    }

    /**
     * If the code is empty, the host is sent to the editor and anyone else sees the host-only
     * toast; otherwise the code is copied.
     */
    private fun onCopyClick(codeLayout: FrameLayout, code: GameInviteCode?) {
        if (TextUtils.isEmpty(code?.inviteCode)) {
            if (adapter.roomViewActionManager.roomManager.isHost()) {
                adapter.roomViewActionManager.showInviteCodeEditor()
            } else {
                ToastHelper.show(
                    AppContextHolder.get(),
                    AppContextHolder.get().getString(R.string.room_toast_only_host)
                )
            }
        } else {
            // Copies the text on screen, which bindCode set to this same inviteCode when it was
            // non-empty.
            val copyString = rootView.findViewById<TextView>(R.id.textInviteCode).text.toString()
            VibrationHelper.vibrate()
            val myClipboard = AppContextHolder.get().getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            val myClip = ClipData.newPlainText("Label", copyString)
            myClipboard.setPrimaryClip(myClip)
            ToastHelper.show(
                AppContextHolder.get(),
                AppContextHolder.get().getString(R.string.common_copied)
            )
        }
    }
}
