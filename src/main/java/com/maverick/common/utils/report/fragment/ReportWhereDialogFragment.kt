/*
 * Shows radio choices for where a user is being reported, such as in the private chat or in the
 * feed, before the behavior step. newInstance stores the user id, the source and two placement
 * flags in the arguments, and lazy properties read them back on first use. onCreateDialog presets
 * the two radio buttons from the flags and wires the next, cancel and radio change listeners. When
 * the source is "rollcall", it jumps straight to the behavior step with the roll call scene.
 * postResult posts ReportResultEvent(false) and closes the dialog, while showBehaviorDialog opens
 * ReportBehaviorDialogFragment with reportData and then closes this one.
 */
package com.maverick.common.utils.report.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.report.data.ReportData
import com.maverick.lobby.R

class ReportWhereDialogFragment : DialogFragment() {

    companion object {
        /**
         * The receiver here is the companion object, so the tag is the Companion class's canonical
         * name.
         */
        val TAG: String by lazy { ReportWhereDialogFragment.javaClass.canonicalName }
        /**
         * With the defaults, the private chat option starts checked and the feed option unchecked.
         */
        fun newInstance(
            userId: String,
            isInPrivateChat: Boolean = true,
            fromSource: String = "",
            isInFeed: Boolean = false
        ) =
            ReportWhereDialogFragment().apply {
                // Kept in the arguments, so a dialog that the system makes again has them too.
                arguments = bundleOf(
                    "userId" to userId,
                    "isInPrivateChat" to isInPrivateChat,
                    "fromSource" to fromSource,
                    "isInFeed" to isInFeed
                )
            }

    }

    /**
     * The lazy reads call requireArguments, so they throw if first touched on an instance not
     * built by newInstance.
     */
    private val isInPrivateChat by lazy { requireArguments().getBoolean("isInPrivateChat") }
    val isInFeed by lazy { requireArguments().getBoolean("isInFeed") }
    /**
     * Built once with the user id; the rollcall branch changes its scene in place before it is
     * handed on.
     */
    val reportData by lazy { ReportData(userId = requireArguments().getString("userId").orEmpty()) }
    fun postResult() {
        RxBus.getInstance().post(ReportResultEvent(false))
        dialog?.dismiss()
    }

    fun showBehaviorDialog() {
        // isInPrivateChat fills the slot that the users dialog fills with isFromRoom.
        ReportBehaviorDialogFragment.newInstance(reportData, isInPrivateChat, fromSource).show(parentFragmentManager, ReportBehaviorDialogFragment.TAG)
        dialog?.dismiss()
    }

    val fromSource by lazy { requireArguments().getString("fromSource").orEmpty() }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val rootView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_report_where, null)
        // After dismiss, the rest of this method still runs, so a dialog is still built and
        // returned.
        if (fromSource == "rollcall") {
            reportData.apply {
                reportScene = LobbyProto.ReportScene.REPORT_SCENE_ROLL_CALL
            }
            showBehaviorDialog()
            dismiss()
        }
        val textNext = rootView.findViewById<TextView>(R.id.textNext)
        textNext.setOnClickListener(
            ReportWhereSubmitClickListener(
                false,
                textNext,
                500L,
                false,
                rootView,
                this@ReportWhereDialogFragment
            )
        )
        val textCancel = rootView.findViewById<TextView>(R.id.textCancel)
        textCancel.setOnClickListener(
            ReportWhereCancelClickListener(
                false,
                textCancel,
                500L,
                false,
                this@ReportWhereDialogFragment
            )
        )
        val radioGroupWhere = rootView.findViewById<RadioGroup>(R.id.radioGroupWhere)
        // Set before the presets below, so checking a button there already reaches this listener.
        radioGroupWhere.setOnCheckedChangeListener(ReportWhereCheckedChangeListener(rootView))

        val inThePrivateChat = rootView.findViewById<RadioButton>(R.id.radio_button_in_the_private_chat)
        // The RadioGroup keeps one button checked, so when both flags are true, for example
        // isInFeed true with the private chat default, the feed button checked last is the one
        // that stays checked.
        inThePrivateChat.setChecked(isInPrivateChat)
        val inTheFeed = rootView.findViewById<RadioButton>(R.id.radio_button_in_the_feed)
        inTheFeed.setChecked(isInFeed)

        val dialog = builder.setView(rootView).create()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By this point DialogFragment has already run onCreateDialog, so dialog is normally set
        // and receives the back key handler.
        dialog?.setOnKeyListener(ReportWhereKeyListener(this))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
