/*
 * Shows the room's pending requests to speak in a bottom sheet and lets the host accept or ignore
 * each one. setupDialog builds the whole UI: it inflates the layout, connects the view model's two
 * LiveData streams to the accept and ignore calls, and loads the first page of 50 applies,
 * replacing a loading row with user rows or an empty row. Each answered request goes through
 * removeApplyFromList, which updates SpeakAppliesManager and the adapter. Orientation detection is
 * switched off while the dialog exists and back on in onDismiss, which also broadcasts the latest
 * speak states.
 */
package com.maverick.room_ui.fragment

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
import com.maverick.base.component.ApiResult
import com.maverick.base.event.ApplySpeakerListRefreshEvent
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomApplyToSpeakViewModel
import com.maverick.common.room.viewmodel.RoomApplyToSpeakViewModelFactory
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.apply.RoomApplyToSpeakAdapter
import app.lobby.model.ApplyWholeViewLoading
import app.lobby.model.MentionItem
import app.lobby.model.ApplyWholeViewEmpty
import app.lobby.model.ApplyUserItemInfo
import toast.ToastUtils

class ApplyToSpeakListDialogFragment : BottomSheetDialogFragment() {
    internal val roomManager: RoomManagerImpl by RoomManagerDelegate()

    internal lateinit var applyAdapter: RoomApplyToSpeakAdapter
    private var noApplyTipView: View? = null
    /**
     * Timestamp of the last apply shown so far; set from the first page and moved forward by
     * LoadMoreSuccessListener as later pages arrive.
     */
    internal var lastApplyTimestamp: Long = 0
    var contentRect = Rect()

    private val loadMoreListener = ApplyToSpeakLoadMoreListener(this)

    internal lateinit var applyToSpeakViewModel: RoomApplyToSpeakViewModel

    internal val currentRoomId: String
        get() = RoomModule.getService().currentRoom?.roomId.orEmpty()

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }

        private fun removeApplyFromList(fragment: ApplyToSpeakListDialogFragment, uid: String) {
            SpeakAppliesManager.setUserSpeaking(uid, false)
            // The row is only removed when the dialog's RecyclerView can be found, but the shared
            // apply count below is updated either way.
            fragment.dialog?.findViewById<RecyclerView>(R.id.recyclerView)?.let { rv ->
                val index = fragment.applyAdapter.items
                    .indexOfFirst { (it as? ApplyUserItemInfo)?.uid == uid }
                // indexOfFirst gives -1 when no row has this uid, for example when it was already
                // removed, so nothing is removed then.
                if (index >= 0) fragment.applyAdapter.operations.removeItemAt(index)
                // Shows the empty tip once the last row goes; for example, removing the only row
                // takes itemCount from 1 to 0.
                fragment.noApplyTipView?.setVisibleOrGone(fragment.applyAdapter.itemCount <= 0)
            }

            SpeakAppliesManager.updateApplyCount(SpeakAppliesManager.applyCount - 1, true)
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Detection stays off for the dialog's lifetime and is turned back on in onDismiss, so the
        // sheet does not react to rotation while open.
        roomManager.roomViewManager?.orientationDetector?.setDetectionEnabled(false)
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(BottomSheetExpandListener)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        roomManager.roomViewManager?.orientationDetector?.setDetectionEnabled(true)
        // Posted after the dismiss so that listeners elsewhere refresh from the speak states left
        // by this session.
        RxBus.getInstance().post(ApplySpeakerListRefreshEvent(SpeakAppliesManager.speakStates))
    }

    override fun onStart() {
        super.onStart()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val ctx = context
        val contentView = View.inflate(ctx, R.layout.fragment_apply_list, null)
        dialog.setContentView(contentView)

        val vmFactory = RoomApplyToSpeakViewModelFactory(RoomRepository())
        applyToSpeakViewModel = ViewModelProvider(this, vmFactory).get(RoomApplyToSpeakViewModel::class.java)
        observeLiveData(applyToSpeakViewModel.applyListLiveData) {
            // An event on this stream ignores the user's request, and the row is removed whether
            // the call succeeds or fails.
            observeResult(applyToSpeakViewModel.applyToSpeakIgnore(it.userInfo.uid)) { result ->
                when (result) {
                    is ApiResult.Success -> {
                        removeApplyFromList(this, it.userInfo.uid)
                    }
                    is ApiResult.Failure -> {
                        removeApplyFromList(this, it.userInfo.uid)
                    }
                }
            }
        }
        observeLiveData(applyToSpeakViewModel.applyStateLiveData) {
            // Accepting is blocked while the seats are full; with a max of 8 and 8 speakers, only
            // the toast shows and no request is sent.
            if (roomManager.speakerSeats.count() >= roomManager.maxSeatCount) {
                ToastUtils.show(context, getString(R.string.room_speaker_full_toast))
                return@observeLiveData
            }
            observeResult(applyToSpeakViewModel.applyToSpeakAccept(it.userInfo.uid)) { result ->
                when (result) {
                    is ApiResult.Success -> {
                        removeApplyFromList(this, it.userInfo.uid)
                    }
                    is ApiResult.Failure -> {
                        removeApplyFromList(this, it.userInfo.uid)
                    }
                }
            }
        }
        val parent: View = contentView.parent as View
        // Clears the sheet container's own background so that only the inflated layout's
        // background is visible.
        parent.setBackgroundResource(android.R.color.transparent)
        contentView.setOnTouchListener(ApplyToSpeakOutsideTouchListener(contentView, this))
        noApplyTipView = contentView.findViewById(R.id.viewNoApplyTip)

        contentView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // Pull-to-refresh is off, so the only way to fetch more applies is loading more at the
            // bottom.
            setEnableRefresh(false)
            setOnLoadMoreListener(loadMoreListener)
        }

        applyAdapter = RoomApplyToSpeakAdapter(applyToSpeakViewModel)
        contentView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = applyAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Placeholder row shown until the first page returns; the result handler clears it before
        // adding real rows.
        applyAdapter.addItems(listOf(ApplyWholeViewLoading()))

        val btnClose = contentView.findViewById<View>(R.id.viewClose)
            btnClose.setOnClickListener(ApplyToSpeakDismissClickListener(false, btnClose, 500, false, this@ApplyToSpeakListDialogFragment))

        // This cast requires the content's parent to sit in a CoordinatorLayout, as it does in a
        // bottom sheet dialog.
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is BottomSheetBehavior<*>) {
            // With skipCollapsed, a hidden swipe from expanded goes straight to hidden instead of
            // stopping at the collapsed height.
            behavior.skipCollapsed = true
            behavior.setBottomSheetCallback(ApplyToSpeakBottomSheetCallback(this))
        }


        // Requests the first page: up to 50 applies starting at offset 0.
        observeResult(applyToSpeakViewModel.getRoomSpeakApplyList(currentRoomId, 50, 0)) { list ->
            list.appliesList.forEach {
                SpeakAppliesManager.setUserSpeaking(it.user.uid, true)
            }
            // The count comes from the server total, not the page size; a total of 120 with 50
            // rows returned sets it to 120.
            SpeakAppliesManager.updateApplyCount(list.total)
            noApplyTipView?.setVisibleOrGone(list.appliesList.isEmpty())
            // Clears the loading placeholder before the real rows or the empty row are added.
            applyAdapter.clear()
            val items = mutableListOf<MentionItem>()
            if (list.appliesList.isNotEmpty()) {
                items.addAll(list.appliesList.map { ApplyUserItemInfo(it.user) })
                lastApplyTimestamp = list.appliesList.last().timestamp
            } else {
                items.add(ApplyWholeViewEmpty())
            }
            applyAdapter.addItems(items)
        }
    }

}
