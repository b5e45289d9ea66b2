/*
 * Asks where the reported behavior happened and, on Next, routes to the reason, user or speaker
 * step using only the fields set by one of two factories. createForUser fills reportData with a
 * user id, chat ids and the two flags; createForChat fills chatId, messageId and a list of users
 * and sets both flags true. onCreateDialog builds the radio layout, passes the flags to the two
 * options and wires Next and Cancel. Each Next branch shows its next dialog on
 * parentFragmentManager and then dismisses this one.
 */
package com.maverick.common.report

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.maverick.base.proto.LobbyProto.ReportScene
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.lobby.R
import report.BehaviorData
import report.DebouncedCancelWhereClick
import report.DebouncedNextClick
import report.ReportData
import report.WhereRadioListener
import ui.invisible

class ReportWhereDialogFragment : DialogFragment() {

    /**
     * When true, Next always ends at the reason step with the private scene, whatever the other
     * fields hold.
     */
    private var inPrivateChat = false

    private var inActivity = false

    /**
     * Normalized by createForUser, so an empty list is stored as null.
     */
    private var chatIds: List<String>? = null

    private var isLocked = false

    /**
     * Filled only by createForChat, with the non-null values of its map.
     */
    private var users = ArrayList<UserPB>()

    private var reportData = ReportData()

    private var behaviorData = BehaviorData()

    private var chatId = ""
    private var messageId = ""
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val customDialog = AlertDialog.Builder(requireContext())
        val container = LayoutInflater.from(activity).inflate(
            R.layout.dialog_report_where,
            null
        )

        container.findViewById<TextView>(R.id.textNext).setOnClickListener(DebouncedNextClick {
            // Nothing to choose from, so the private scene is reported directly; for example,
            // createForUser with chatIds = emptyList() lands here whatever inPrivateChat is.
            if (chatIds.isNullOrEmpty() && users.isNullOrEmpty()) {
                reportData.reportScene = ReportScene.REPORT_SCENE_PRIVATE
                val dialog = ReportReasonDialogFragment.newInstance(
                    reportData,
                    inactivity = isLocked
                )
                dialog.show(parentFragmentManager, ReportReasonDialogFragment.tag)
                dismiss()
            } else {
                // This branch and the next give the same result, so inActivity does not change
                // routing; every instance from createForChat ends here or in the branch above.
                if (inPrivateChat && inActivity) {
                    reportData.reportScene = ReportScene.REPORT_SCENE_PRIVATE
                    val dialog = ReportReasonDialogFragment.newInstance(
                        reportData,
                        inactivity = isLocked
                    )
                    dialog.show(parentFragmentManager, ReportReasonDialogFragment.tag)
                    dismiss()
                } else if (inPrivateChat) {
                    reportData.reportScene = ReportScene.REPORT_SCENE_PRIVATE
                    val dialog = ReportReasonDialogFragment.newInstance(
                        reportData,
                        inactivity = isLocked
                    )
                    dialog.show(parentFragmentManager, ReportReasonDialogFragment.tag)
                    dismiss()
                } else {
                    // Reached only when inPrivateChat is false and chat ids or users exist;
                    // create2 drops the current user and empty ids, and isBehaviorMode true makes
                    // that dialog continue with chatId and messageId.
                    if (users.isNotEmpty()) {
                        val dialog = ReportUsersDialogFragment.create2(
                            users.map { it },
                            chatIds,
                            isBehaviorMode = true,
                            isAnonymous = isLocked,
                            chatId = chatId,
                            messageId = messageId
                        )
                        dialog.show(parentFragmentManager, ReportUsersDialogFragment.TAG)
                        dismiss()
                    } else {
                        // Example: createForUser with userId u1, inPrivateChat false and chatIds
                        // listOf(c1) has no users and lands here with reportData and the chat ids.
                        val dialog =
                            ReportSpeakerDialogFragment.newInstance(
                                reportData = reportData,
                                chatIds = chatIds
                            )
                        dialog.show(parentFragmentManager, ReportSpeakerDialogFragment.tag)
                        dismiss()
                    }
                }
            }
        })

        container.findViewById<TextView>(R.id.textCancel).setOnClickListener(
            DebouncedCancelWhereClick {
                dismiss()
            }
        )

        // The listener is given the whole container, not the group alone.
        container.findViewById<RadioGroup>(R.id.radioGroupWhere)
            .setOnCheckedChangeListener(
                WhereRadioListener(container)
            )

        // Each option receives its flag, which the factories set before the dialog is shown.
        container.findViewById<RadioButton>(R.id.radio_button_in_the_private_chat).apply {
            invisible(inPrivateChat)
        }

        container.findViewById<RadioButton>(R.id.radio_button_in_the_activity).apply {
            invisible(inActivity)
        }

        val dialog = customDialog.setView(container).create()
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
        }
        // Outside touches do not close the dialog, so it ends through Next, Cancel or back.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        val TAG by lazy { Companion::class.java.canonicalName }

        fun createForUser(
            userId: String,
            inPrivateChat: Boolean = true,
            chatIds: List<String>?,
            inActivity: Boolean = false
        ) = ReportWhereDialogFragment().apply {
            reportData.userId = userId
            this@apply.inPrivateChat = inPrivateChat
            // Storing empty as null gives Next's checks and the speaker dialog one form for no
            // chats.
            this@apply.chatIds = if (chatIds.isNullOrEmpty()) null else chatIds
            this@apply.inActivity = inActivity
        }

        fun createForChat(
            chatId: String = "",
            messageId: String = "",
            users: HashMap<String, UserPB?>
        ) = ReportWhereDialogFragment().apply {
            // chatId goes into both behaviorData and the plain field; Next passes the plain field
            // and messageId to create2.
            behaviorData.chatId = chatId
            inPrivateChat = true
            inActivity = true
            this@apply.chatId = chatId
            this@apply.messageId = messageId
            // only users that are actually present
            users.forEach { user ->
                user.value?.let { this@apply.users.add(it) }
            }
        }
    }
}
