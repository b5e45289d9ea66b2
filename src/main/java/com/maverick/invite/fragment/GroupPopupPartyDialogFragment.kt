/*
 * Shows a bottom sheet that lists groups and invites the user identified by userId into one of
 * them or into a newly created group. setupDialog builds the sheet, attaches the adapter and
 * observes the view models' LiveData. onViewCreated subscribes to four RxBus room events on the
 * main thread. Signals from groupViewModel drive the flow: updateGroupLiveData sends an invite to
 * an existing group, and approvalLiveData creates a new group first. handleGroupInviteResult then
 * updates inviteViewModel's id sets, refreshes the list and, on success, closes the chat room and
 * opens the group.
 */
package com.maverick.invite.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.maverick.base.component.RxBottomSheetDialogFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.CloseChatRoomOnTopEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.getColor as getColorCompat
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.CommonWaitingDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.lobby.R
import app.group.popup.GroupPopupPartyAdapter
import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch

class GroupPopupPartyDialogFragment : RxBottomSheetDialogFragment() {
    val inviteViewModel: GroupInviteViewModel by viewModels()
    val groupViewModel: GroupViewModel by viewModels()

    /**
     * The default is empty, so assign it before the dialog is set up: setupDialog loads mutual
     * groups for it, and each invite looks up the cached user by it.
     */
    var userId = ""

    /**
     * Assigned in setupDialog only when the fragment has an activity; the groupsLiveData observer
     * reads it.
     */
    lateinit var groupPopupPartyAdapter: GroupPopupPartyAdapter

    /**
     * Set by createNewGroup and dismissed by DismissNewGroupDialogAction.
     */
    var waitingDialog: CommonWaitingDialog? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    var recyclerView: RecyclerView? = null

    internal val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Hiding the sheet by dragging or swiping ends the whole fragment, not just the sheet
            // view.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogUtil.info(TAG, "onStateChanged()---   newState = $newState ")
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // BottomSheetBehavior reports slide offsets from -1 (hidden) to 1 (expanded), so
                // -1 means the sheet has fully left the screen.
                if (slideOffset == -1f) {
                    dismissAllowingStateLoss()
                }
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(GroupPopupSheetExpandListener)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.info(TAG, "onDismiss()---   ")
    }

    override fun onResume() {
        LogUtil.info(TAG, "onResume()---   dialogIsHide = false")
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        inviteViewModel.refreshGroups()
        // The sheet takes five sixths of the screen height, e.g. 2400 px gives 2400 * 5 / 6 = 2000
        // px.
        val height = (AppContext.context.resources.displayMetrics.heightPixels * 5f / 6f).toInt()
        dialog?.also {
            it.findViewById<View>(R.id.design_bottom_sheet).layoutParams.height = height
        }
        view?.also {
            // Posted so it runs after the current layout pass, once the view has been measured.
            it.post(GroupPopupPeekHeightRunnable(it, this, height))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each subscription is delivered on the main thread, because the consumers touch the
        // fragment, and each is tied to this fragment through bindToLifecycle.
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupPopupJoinRoomConsumer(this))
            .bindToLifecycle(this)

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupPopupLaunchRoomConsumer(this))
            .bindToLifecycle(this)

        RxBus.getInstance()
            .toObservable(JoinRoomSuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupPopupJoinRoomSuccessConsumer(this))
            .bindToLifecycle(this)

        RxBus.getInstance()
            .toObservable(JoinRoomFromCallEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupPopupJoinRoomFromCallConsumer(this))
            .bindToLifecycle(this)
    }

    /**
     * setupDialog is a restricted API in the AndroidX dialog fragments, so the lint check is
     * suppressed.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, R.layout.fragment_group_popup_party, null)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        (contentView.parent as View).setBackgroundResource(android.R.color.transparent)

        activity?.also {
            groupPopupPartyAdapter = GroupPopupPartyAdapter(it, groupViewModel)

            recyclerView = contentView.findViewById(R.id.recyclerView)
            recyclerView?.also {
                it.adapter = groupPopupPartyAdapter
                it.setLayoutManager(LinearLayoutManager(it.context, RecyclerView.VERTICAL, false))
                it.setHasFixedSize(true)
            }

            // Groups are refreshed here and again in onStart.
            inviteViewModel.refreshGroups()
        }

        (((contentView.parent as View).layoutParams) as CoordinatorLayout.LayoutParams).also {
            it.behavior.also { temp ->
                (temp as? BottomSheetBehavior<*>)?.also {
                    // With collapsing skipped, a dragged-down sheet goes straight from expanded to
                    // hidden, which the callback then turns into a dismissal.
                    it.setSkipCollapsed(true)
                    it.setBottomSheetCallback(GroupPopupBottomSheetCallback(this))
                }
            }
        }

        inviteViewModel.loadMutualGroups(userId)

        // Opening a group from its info closes the chat room and launches the group screen.
        observe(groupViewModel.groupInfoLiveData) {
            closeChatRoomAndOpenGroup(this, it.groupId)
        }
        observe(groupViewModel.updateGroupLiveData, ::onGroupInviteClick)
        // Only an explicit true reports the tap and opens the popup-party tip; false or null does
        // nothing.
        observe(groupViewModel.muteLiveData) {
            if (it == true) {
                PopupPartyAmp.tapPopUpPartyInfoButtonReport2()

                activity?.also {
                    LoginModule.service.launchPopupPartyTip(
                        it,
                        PopupPartyTipsData(
                            source = PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                            showTipsType = PopupPartyShowTipsType.START.ordinal
                        )
                    )
                }
            }
        }
        // A true approval starts creating a new group, which then receives the invite.
        observe(groupViewModel.approvalLiveData) {
            if (it == true) {
                createNewGroup()
            }
        }
        observe(inviteViewModel.groupsLiveData) {
            // The list is replaced instead of appended, so repeated emissions never duplicate
            // rows.
            groupPopupPartyAdapter.clear()
            groupPopupPartyAdapter.addItems(it)
        }
    }

    private fun onGroupInviteClick(it: Group) {
        val groupId = it.groupId
        // If the user is not cached, the tap sends no invite.
        AppUserManager.getCachedUser(userId)?.also {
            observe(
                inviteViewModel.addGroupMember(
                    groupId,
                    it,
                    onFailed = GroupPopupPartyDialogFragmentOnGroupInviteClickClosure1x1,
                    source = "dm_popup"
                ), GroupPopupPartyDialogFragmentOnGroupInviteClickClosure1x2(this, groupId)
            )
        }
    }

    /**
     * An empty reservationA means the invite succeeded. A non-empty reservationA is a message to
     * show, and reservationB, compared with a response code's string form, picks the follow-up.
     * For example, reservationB equal to GROUP_ADD_INVITE_SENT with isLoading false adds groupId
     * to unavailableGroupIds, refreshes the list and shows reservationA.
     */
    fun handleGroupInviteResult(group: Group, groupId: String, callback: (() -> Unit)?) {
        val reservationA = group.reservationA
        if (!TextUtils.isEmpty(reservationA)) {
            if (!TextUtils.isEmpty(group.reservationB) && group.reservationB == LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString()) {
                // isLoading is set true right after this block, so a repeated result with the same
                // code neither re-adds the group nor shows the dialog again.
                if (!inviteViewModel.isLoading) {
                    inviteViewModel.unavailableGroupIds.add(groupId)
                    inviteViewModel.refreshGroups()
                    activity?.let {
                        CommonConfirmOnlySubtitleDialog(it).showDialog(reservationA)
                    }
                }
                inviteViewModel.isLoading = true
            } else if (!TextUtils.isEmpty(group.reservationB) && group.reservationB == LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString()) {
                activity?.let {
                    CommonConfirmOnlySubtitleDialog(it).showDialog(reservationA)
                }
                inviteViewModel.unavailableGroupIds.add(groupId)
                inviteViewModel.refreshGroups()
            } else {
                activity?.let {
                    CommonConfirmOnlySubtitleDialog(it).showDialog(reservationA)
                }
            }
        } else {
            // On success, the group is recorded as mutual before the refresh, and the callback
            // runs last.
            inviteViewModel.mutualGroupIds.add(groupId)
            inviteViewModel.refreshGroups()
            callback?.invoke()
        }
    }

    private fun createNewGroup() {
        activity?.also {
            // The returned dialog is kept so DismissNewGroupDialogAction can close it later.
            waitingDialog = CommonWaitingDialog(it).showDialog(
                AppContext.context.getColorCompat(R.color.colorBlack_30)
            )
        }

        // Creates a new group, then invites the user into it
        lifecycleScope.launch {
            GroupModule.getService().createPopUpPartyGroup(
                "dm_popup",
                CreateNewGroupHandler(this@GroupPopupPartyDialogFragment),
                DismissNewGroupDialogAction(this@GroupPopupPartyDialogFragment)
            )
        }
    }

    companion object {
        /**
         * Computed on first use from the companion object's class name.
         */
        val TAG: String by lazy {
            javaClass.canonicalName
        }

        fun closeChatRoomAndOpenGroup(fragment: GroupPopupPartyDialogFragment, groupId: String) {
            // The close event is posted first, so the group launch is queued after it.
            RxBus.getInstance().post(CloseChatRoomOnTopEvent())
            // A zero delay still defers the launch to a later pass of the main-thread queue. If
            // recyclerView is null, no group is opened.
            fragment.recyclerView?.postDelayed(GroupPopupLaunchChatRunnable(fragment, groupId), 0)
        }
    }
}
