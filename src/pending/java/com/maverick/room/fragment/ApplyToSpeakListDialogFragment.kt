/*
 * Shows a bottom sheet that lists users who have applied to speak in the current room and lets the
 * host accept or reject each one. setupDialog inflates the layout and connects the view model's
 * two event streams to the accept and reject handlers. It then shows a loading placeholder and
 * replaces it with the first page of applications. Later pages come through the load-more
 * listener, which uses lastTimestamp, the timestamp of the last application shown, as its cursor
 * and passes the results to two small closure classes. Each processed application is removed from
 * the adapter, and the shared pending count in RoomConfig goes down by one.
 */
package com.maverick.room.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.AcceptUserApplyClickedEvent
import com.maverick.common.room.data.RejectUserApplyClickedEvent
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.GameRoomApplyToSpeakViewModel
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import adapter.ApplyAdapter
import config.RoomConfig
import delegate.RoomManagerDelegate
import com.maverick.common.room.viewmodel.RoomViewModelFactory
import item.ApplyItem
import com.maverick.common.group.viewmodel.EmptyItem
import item.LoadingItem
import listener.BottomSheetCallbackImpl
import listener.DialogShowListener
import com.maverick.common.widget.rouletteview.RouletteCallView.ThrottleClickListener
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeEvent
import com.maverick.base.component.ApiResult
import toast.ToastHelper
import touch.ViewTouchListener
import com.maverick.base.kotlin_ext.setVisible

class ApplyToSpeakListDialogFragment : BottomSheetDialogFragment() {
    companion object {

        val TAG: String by lazy { this::class.java.canonicalName }

        /**
         * Finds the first ApplyItem whose user id equals uid, removes it from the adapter, and
         * shows the empty tip once the adapter holds no items. The RecyclerView lookup makes the
         * list update run only while the dialog's views still exist.
         */
        private fun removeApplyItem(fragment: ApplyToSpeakListDialogFragment, uid: String) {
            if (fragment.dialog?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
                fragment.applyAdapter.getItems().filterIsInstance<ApplyItem>().indexOfFirst { item ->
                    item.getUserId() == uid
                }.also {
                    fragment.applyAdapter.removeItemAt(it)
                }
                fragment.emptyTipView?.setVisible(fragment.applyAdapter.itemCount <= 0)
            }
            // The pending count drops even when the list is no longer shown
            RoomConfig.updateSpeakNum(speakNum = RoomConfig.speakNum - 1, needNotify = true)
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    private val roomManagerDelegate = RoomManagerDelegate(1)
    val roomManager: RoomManagerImpl by roomManagerDelegate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Orientation detection is paused while the sheet is open
        roomManager.roomViewActionManager?.getOrientationDetector()?.setEnabled(false)
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(DialogShowListener)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the disable done in onCreateDialog, so orientation detection resumes once the
        // sheet is gone.
        roomManager.roomViewActionManager?.getOrientationDetector()?.setEnabled(true)
    }

    override fun onStart() {
        super.onStart()
    }

    private var tempRect = Rect()
    private var emptyTipView: View? = null
    lateinit var applyToSpeakViewModel: GameRoomApplyToSpeakViewModel

    /**
     * Paging cursor: the timestamp of the last application loaded. The first page sets it and each
     * non-empty later page moves it forward; it stays 0 until the first page arrives.
     */
    var lastTimestamp: Long = 0L
    /**
     * Assigned in setupDialog and read by removeApplyItem and the load-more closure, so neither
     * may run before setupDialog.
     */
    lateinit var applyAdapter: ApplyAdapter

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.fragment_apply_list, null)
        dialog.setContentView(contentView)
        val vmFactory = RoomViewModelFactory(RoomRepository())
        applyToSpeakViewModel = ViewModelProvider(this, vmFactory)[GameRoomApplyToSpeakViewModel::class.java]

        observeEvent(applyToSpeakViewModel.stateLiveData, ::onRejectUserApplyClick)
        observeEvent(applyToSpeakViewModel.eventLiveData, ::onAcceptUserApplyClick)
        val parent = contentView.parent as View
        // Clearing the sheet container's background leaves only the inflated layout's own
        // background visible.
        parent.setBackgroundResource(android.R.color.transparent)
        contentView.setOnTouchListener(ViewTouchListener(contentView, this))
        emptyTipView = contentView.findViewById(R.id.viewNoApplyTip)
        contentView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // Pull-to-refresh is off; the layout is used only for its load-more footer, which is
            // driven by loadMoreListener.
            setEnableRefresh(false)
            setOnLoadMoreListener(loadMoreListener)
        }
        applyAdapter = ApplyAdapter(applyToSpeakViewModel)
        contentView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = applyAdapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Placeholder shown until the first page arrives; the observer below clears it.
        applyAdapter.addItems(mutableListOf(LoadingItem()))
        val closeView = contentView.findViewById<View>(R.id.viewClose)
        closeView.setOnClickListener(ThrottleClickListener(false, closeView, 500L, false, this))
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is BottomSheetBehavior<*>) {
            // With skipCollapsed set, a sheet dragged down hides directly instead of stopping at
            // the collapsed height.
            behavior.skipCollapsed = true
            (behavior as BottomSheetBehavior<*>).setBottomSheetCallback(BottomSheetCallbackImpl(this))
        }
        // Fetches the first page without a timestamp. It sets the shared pending count from the
        // server total, toggles the empty tip and replaces the adapter contents. For example,
        // three applications give three ApplyItems and lastTimestamp becomes the third one's
        // timestamp, while none gives a single EmptyItem.
        observe(applyToSpeakViewModel.getRoomSpeakApplyList(getCurrentRoomId())) {
            RoomConfig.updateSpeakNum(it.total, needNotify = true)
            emptyTipView?.setVisible(it.appliesList.isEmpty())
            applyAdapter.clear()
            applyAdapter.addItems(mutableListOf<Any>().apply {
                if (it.appliesList.isNotEmpty()) {
                    addAll(it.appliesList.map { apply ->
                        ApplyItem(
                            apply.user
                        )
                    })
                    lastTimestamp = it.appliesList.last().timestamp
                } else {
                    add(EmptyItem())
                }
            })
        }
    }

    fun getCurrentRoomId(): String {
        // Falls back to an empty string when there is no current room, so callers never receive
        // null.
        return RoomModule.getService().getCurrentRoom()?.roomId ?: ""
    }

    private fun onRejectUserApplyClick(event: RejectUserApplyClickedEvent) {
        observe(
            applyToSpeakViewModel.roomSpeakApplyProcess(
                getCurrentRoomId(),
                event.item.getUserId(),
                1
            )
        ) {
            // Success and failure both drop the request from the list and lower the pending count;
            // any other result leaves it in place.
            if (it is ApiResult.Success) {
                removeApplyItem(this, event.item.getUserId())
            } else if (it is ApiResult.Failure) {
                removeApplyItem(this, event.item.getUserId())
            }
        }
    }

    private fun onAcceptUserApplyClick(event: AcceptUserApplyClickedEvent) {
        // Accepting is refused locally when the speaker seats are full. With maxSpeakerCount 8 and
        // 8 current speakers, only the toast is shown and no request is sent.
        if (roomManager.getSpeakers().count() >= roomManager.maxSpeakerCount) {
            ToastHelper.show(context, getString(R.string.room_speaker_full_toast))
        } else {
            observe(
                applyToSpeakViewModel.roomSpeakApplyProcess(
                    getCurrentRoomId(),
                    event.item.getUserId(),
                    2
                )
            ) {
                // As with reject, either outcome removes the applicant, so a failed accept does
                // not stay in the list for a retry.
                if (it is ApiResult.Success) {
                    removeApplyItem(this, event.item.getUserId())
                } else if (it is ApiResult.Failure) {
                    removeApplyItem(this, event.item.getUserId())
                }
            }
        }
    }

    /**
     * Requests the page after lastTimestamp. The first closure stops the footer on error, and the
     * second appends the results and moves the cursor.
     */
    private val loadMoreListener = OnLoadMoreListener { refreshLayout ->
        observe(
            applyToSpeakViewModel.getRoomSpeakApplyList(
                getCurrentRoomId(),
                timestamp = lastTimestamp,
                onError = ApplyToSpeakListDialogFragmentLoadMoreListenerClosure1x1(refreshLayout)
            ),
            ApplyToSpeakListDialogFragmentLoadMoreListenerClosure1x2(refreshLayout, this)
        )
    }
}
