/*
 * Builds an AlertDialog from the welcome-party prompt layout and fills the prompt text with
 * userInfo's nickname, used for both placeholders. The dialog closes on the OK button or on a
 * touch outside it.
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
import com.maverick.base.component.RxFragment
import com.maverick.base.kotlin_ext.*
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

class WelcomePartyPromptDialogFragment: RxFragment() {
    companion object {
        /**
         * Inside the companion, javaClass is the companion's class, so the tag ends in
         * ".Companion".
         */
        val TAG: String by lazy { javaClass.canonicalName }
    }

    /**
     * Read only inside onCreateDialog, so it must be assigned before the dialog is created to show
     * a real nickname.
     */
    var userInfo: LobbyProto.UserPB = LobbyProto.UserPB.getDefaultInstance()
    lateinit var dialogView: View
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached.
        val builder = AlertDialog.Builder(activity!!)
        val viewRoot = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_welcome_party_prompt, null)
        val nickName = userInfo.nickname
        viewRoot.findViewById<TextView?>(R.id.textPrompt)?.text =
            formatString(
                R.string.welcome_party_joined_toast,
                nickName,
                nickName
            )
        viewRoot.findViewById<TextView?>(R.id.textOK)?.singleClick {
            dismissAllowingStateLoss()
        }
        // Assigned only here, so reading dialogView before onCreateDialog throws.
        dialogView = viewRoot
        val dialog = builder.setView(viewRoot).create()
        // A transparent window background and zero decor padding leave only the inflated layout
        // visible, with no default window frame or inset.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

}
