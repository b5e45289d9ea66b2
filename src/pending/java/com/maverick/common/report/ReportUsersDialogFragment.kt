/*
 * Shows the room's users as a report list, or skips straight to the behavior report, in an
 * AlertDialog built from dialog_report_users. create2 filters the candidates and sets the fields
 * directly on a new instance before it is shown. onCreate checks the filtered list, and
 * onCreateDialog fills the RecyclerView adapter and wires Cancel and Skip. While the view exists,
 * ReportSpeakersEvent posts on the RxBus go to a ReportSpeakersConsumer that holds the container,
 * adapter and this fragment. Skipping leads to ReportBehaviorDialogFragment through
 * showBehaviorFromData when isBehaviorMode is set, and through showBehaviorFromReport otherwise.
 */
package com.maverick.common.report

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.maverick.base.event.ReportSpeakersEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import report.BehaviorData
import report.DebouncedCancelClick
import report.DebouncedSkipClick
import report.ReportData
import com.maverick.common.utils.report.fragment.ReportSpeakersConsumer
import user.isOwn

class ReportUsersDialogFragment : DialogFragment() {
    /**
     * Set by create2 to the filtered candidates; an empty list makes onCreate skip the list, while
     * null leaves the dialog showing an empty adapter.
     */
    private var users: List<UserPB>? = null
    private var chatList: List<String>? = null
    private var isAnonymous = false
    /**
     * Chooses the behavior path: true sends chatId and messageId through BehaviorData, false sends
     * chatList and room data through ReportData.
     */
    private var isBehaviorMode = false
    private var reportData = ReportData()
    private var behaviorData = BehaviorData()
    private var chatId = ""
    private var messageId = ""
    private var speakersDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let on the nullable list means a null list falls through and the dialog is still built.
        users.let {
            // nobody left to pick, so go straight to the behavior step
            if (it != null && it.isEmpty()) {
                if (isBehaviorMode)
                    showBehaviorFromData()
                else
                    showBehaviorFromReport()
                // Dismissed after the behavior dialog is shown, so only the next step stays on
                // screen.
                dismiss()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroyView() {
        // Disposed here so the bus subscription does not outlive the dialog's view; onCreateDialog
        // subscribes again if the dialog is rebuilt.
        speakersDisposable?.dispose()
        speakersDisposable = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val customDialog = AlertDialog.Builder(requireContext())
        val activity = this.activity
        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_report_users, null)

        container.findViewById<TextView>(R.id.textCancel).setOnClickListener(DebouncedCancelClick {
            dismiss()
        })

        val mAdapter = ReportUsersAdapter()
        val rv = container.findViewById<RecyclerView>(R.id.recyclerUsers)
        rv.adapter = mAdapter
        rv.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )

        // items is edited directly, so notifyDataSetChanged is needed for the list to redraw.
        users?.let {
            mAdapter.items.run {
                clear()
                addAll(it)
            }
            mAdapter.notifyDataSetChanged()
        }

        container.findViewById<TextView>(R.id.textSkip).setOnClickListener(DebouncedSkipClick {
            // Skip makes the same choice as onCreate, but dismisses this dialog before opening the
            // next one.
            dismiss()
            if (isBehaviorMode)
                showBehaviorFromData()
            else
                showBehaviorFromReport()
        })

        // The subscription is kept and disposed when the view is destroyed.
        speakersDisposable?.dispose()
        // Events are handled on the main thread because the consumer is given views and the
        // adapter.
        speakersDisposable = RxBus.getInstance().toObservable(ReportSpeakersEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ReportSpeakersConsumer(container, mAdapter, this))
        val dialog = customDialog.setView(container).create()
        // A transparent background with no padding lets the inflated layout draw its own edges.
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        /**
         * Lazily built canonical name of the Companion class, used as the fragment tag.
         */
        val TAG by lazy { Companion::class.java.canonicalName }

        fun create2(
            users: List<UserPB>,
            chatList: List<String>? = null,
            isAnonymous: Boolean = false,
            isBehaviorMode: Boolean = false,
            chatId: String = "",
            messageId: String = ""
        ): ReportUsersDialogFragment {
            val dialog = ReportUsersDialogFragment().apply {
                this.chatList = chatList
                this.isAnonymous = isAnonymous
                this.chatId = chatId
                this.messageId = messageId
            }
            val list = mutableListOf<UserPB>()
            // leave out the current user and users without an id
            users.forEach {
                // Example: for [a user for which isOwn holds, A, a user with uid ""], only A is
                // kept; if every user is dropped, onCreate goes straight to the behavior step.
                if (!it.uid.isOwn && it.uid.isNotEmpty()) {
                    list.add(it)
                }
            }
            dialog.users = list.map { it }
            dialog.isBehaviorMode = isBehaviorMode
            return dialog
        }
    }

    fun showBehaviorFromReport() {
        reportData.fromRoom = true
        reportData.reportScene = LobbyProto.ReportScene.REPORT_SCENE_ROOM
        // chatList is assigned to ReportData as a JSON string.
        reportData.chatList = Gson().toJson(chatList)

        // Shown on parentFragmentManager, the manager that holds this dialog, with activated
        // carrying isBehaviorMode.
        ReportBehaviorDialogFragment.newInstance(
            reportData, isAnonymous, activated = isBehaviorMode
        ).show(parentFragmentManager, ReportBehaviorDialogFragment.TAG)
    }

    fun showBehaviorFromData() {
        // Only chatId and messageId are copied; the rest of behaviorData keeps its default values.
        behaviorData.chatId = chatId
        behaviorData.messageId = messageId
        ReportBehaviorDialogFragment.newInstanceFromActivity(behaviorData).show(parentFragmentManager, ReportBehaviorDialogFragment.TAG)
    }
}
