/*
 * Shows a room's users as a list before the behavior report step. Callers set users, chatList,
 * isFromRoom and fromSource as plain fields, and they must do so before onCreate runs, because
 * they are not read from fragment arguments. onCreateDialog fills the adapter from users and
 * passes this fragment to the cancel, skip, next and item click listeners. It also subscribes to
 * ReportSpeakersEvent on the main thread, and onDestroy disposes that subscription. submitReport
 * and showBehaviorDialog both mark the shared reportData as a room report, store the chat lines as
 * JSON and open ReportBehaviorDialogFragment in the parent fragment manager.
 */
package com.maverick.common.utils.report.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.maverick.base.database.entity.User
import com.maverick.base.event.ReportSpeakersEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.report.data.ReportData
import com.maverick.common.utils.report.data.ReportUserData
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.report.ui.ReportUsersAdapter

class ReportUsersDialogFragment : DialogFragment() {

    //获取调用fragment的tag
    companion object {
        /**
         * ReportUsersDialogFragment here refers to the companion object, so the tag is the
         * Companion class's canonical name.
         */
        internal val TAG: String by lazy { ReportUsersDialogFragment.javaClass.canonicalName }

        //提交举报用户信息
        @JvmStatic
        fun submitReport(
            usersDialogFragment: ReportUsersDialogFragment,
            selectUserId: String
        ) {
            // Unlike showBehaviorDialog, this path also stores the chosen user id; it does not
            // dismiss this dialog itself.
            usersDialogFragment.apply {
                reportData.apply {
                    isReportRoom = true
                    userId = selectUserId
                    reportScene = LobbyProto.ReportScene.REPORT_SCENE_ROOM
                    // When chatList is null, Gson writes the text null into chat_messages.
                    chat_messages = Gson().toJson(chatList)
                }
                ReportBehaviorDialogFragment.newInstance(reportData, isFromRoom, fromSource)
                    .show(this.parentFragmentManager, ReportBehaviorDialogFragment.TAG)
            }
        }
    }

    /**
     * Null and empty behave differently: an empty list skips this screen in onCreate, while null
     * shows an empty list.
     */
    var users: List<LobbyProto.UserPB>? = null
    var chatList: List<String>? = null
    var isFromRoom: Boolean = false
    /**
     * Shared by both paths to the behavior step, which change it in place before passing it on.
     */
    var reportData = ReportData()
    var fromSource = ""

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a non-null empty list skips straight to the behavior step; the dialog is dismissed
        // right after the next one is shown.
        if (users?.isEmpty() == true) {
            showBehaviorDialog()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val activity: FragmentActivity? = this.activity
        val rootView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_report_users, null)
        val textCancel = rootView.findViewById<TextView>(R.id.textCancel)
        val listener = ReportUsersCancelListener(
            false,
            textCancel,
            500L,
            false,
            this@ReportUsersDialogFragment
        )
        textCancel.setOnClickListener(listener)
        val adapter = ReportUsersAdapter()
        val recyclerUsers = rootView.findViewById<RecyclerView>(R.id.recyclerUsers)
        recyclerUsers.adapter = adapter
        recyclerUsers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // When users is null, setNewData is never called and the adapter stays empty.
        val userList = users?.map {
            ReportUserData(false, it)
        }
        userList?.apply { adapter.setNewData(this.toMutableList()) }
        val textSkip = rootView.findViewById<TextView>(R.id.textSkip)
        val skipListener = ReportUsersSubmitListener(
            false,
            textSkip,
            500L,
            false,
            this@ReportUsersDialogFragment
        )
        textSkip.setOnClickListener(skipListener)
        val textConfirmReport = rootView.findViewById<TextView>(R.id.textNext)
        textConfirmReport.setOnClickListener(
            ReportUsersDialogClickListener(
                false,
                textConfirmReport,
                500L,
                false,
                this@ReportUsersDialogFragment
            )
        )
        adapter.setOnItemChildClickListener(
            ReportUsersItemClickListener(
                adapter,
                this@ReportUsersDialogFragment,
                rootView
            )
        )
        // Events are observed on the main thread, so the consumer can update the adapter and views
        // directly; the handle is kept for onDestroy.
        subscription =
            RxBus.getInstance().toObservable(ReportSpeakersEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportSpeakersConsumer(rootView, adapter, this@ReportUsersDialogFragment))

        val dialog = builder.setView(rootView).create()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after dispose means a second call finds null and does nothing.
        subscription?.dispose()
        subscription = null
    }

    /**
     * Declared below its use, but it is initialized at construction, before any lifecycle method
     * reads it.
     */
    private var subscription: Disposable? = null
    var selectedUsers = arrayListOf<User>()

    /**
     * Keeps any userId already in reportData, because only the room flag, scene and chat JSON are
     * set here.
     */
    fun showBehaviorDialog() {
        reportData.apply {
            isReportRoom = true
            reportScene = LobbyProto.ReportScene.REPORT_SCENE_ROOM
            chat_messages = Gson().toJson(chatList)
        }
        ReportBehaviorDialogFragment.newInstance(reportData, isFromRoom,fromSource)
            .show(this.parentFragmentManager, ReportBehaviorDialogFragment.TAG)
    }

}
