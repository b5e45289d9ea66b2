/*
 * Runs the group-rooms entry area of a chat room screen. The join-room view is shown only for
 * group chats, its throttled click listeners open an application prompt, and the view is redrawn
 * whenever the group list changes. A true mute status from the chat view model starts creating a
 * default room, with a progress dialog. Group, chat and match events from RxBus are bound to the
 * fragment and delivered on the main thread. onStart schedules a delayed group refresh through the
 * handler, and onDestroy sets a flag and drops that pending refresh.
 */
package com.maverick.chat.controller

import analytics.AmpTracker
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import util.ApiResultUtils
import click.ThrottleClickListener
import click.ThrottleGroupClickListener
import click.ThrottleViewClickListener
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.group.widget.GroupJoinApplyController
import com.maverick.common.group.widget.GroupJoinRoomController
import com.maverick.lobby.R
import consumer.GroupRoomsConsumer
import event.ChatEvent
import event.MatchEvent
import com.maverick.base.kotlin_ext.setVisible
import group.GroupEvent
import image.ImageLoader
import livedata.LiveDataObserver
import mapper.GroupEventMapper
import rx.AppSchedulers
import stat.RoomStatTracker
import subscriber.ChatEventSubscriber
import subscriber.MatchEventSubscriber
import toast.ToastHelper
import com.maverick.base.util.PreferenceUtils

class ChatGroupRoomsEntryController(
    fragment: ChatRoomFragment,
    override val rootView: View,
    viewModel: ChatRoomViewModel
) : BaseChatRoomController(fragment, rootView, viewModel) {

    /**
     * Read from the fragment on each access, so it can be null while the fragment is detached.
     */
    private val context: Context?
        get() = fragment.context

    /**
     * Set only in onDestroy; the group list observer checks it so the view is not updated
     * afterwards.
     */
    private var isDestroyed = false

    private val groupViewModel = ViewModelProvider(fragment).get(GroupViewModel::class.java)

    /**
     * Built once with the context at construction time; createDefaultRoom's callbacks show and
     * dismiss it.
     */
    private var progressDialog: LobbyProgressDialog = LobbyProgressDialog(context)

    /**
     * Empty for a non-group chat. It keys the delayed refresh, the list update and the created
     * room's code.
     */
    val groupId: String get() = if (viewModel.isGroupChat()) viewModel.chatIdInfo.roomId else ""

    // Refreshes the group shortly after the screen starts.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Other message codes are ignored. onStart posts 50001 and onDestroy removes it.
            if (msg.what == 50001) {
                groupViewModel.refreshGroup(groupId)
            }
        }
    }

    init {
        val viewGroupJoinRoom = rootView.findViewById<GroupJoinRoomController>(R.id.viewGroupJoinRoom)
        viewGroupJoinRoom.setVisible(viewModel.isGroupChat())
        // On confirm, a group not yet applied to opens the self-introduction page with the room
        // source's ordinal; otherwise a toast says the user applied before.
        val applyGroupRoom: ((String) -> Unit) = { groupId ->
            GroupApplyPromptDialogFragment().apply {
                onConfirm = {
                    if (PreferenceUtils.isFirstApply(groupId)) {
                        rootView.findViewById<GroupJoinApplyController>(R.id.viewGroupApplyController)
                            .launchGroupRequestSelfIntroductionPage(
                                groupId,
                                viewModel.roomIntent.groupSource.ordinal
                            )
                    } else {
                        ToastHelper.show(
                            context,
                            getString(R.string.group_toast_applied_before)
                        )
                    }
                }
            }.show(fragment.parentFragmentManager, GroupApplyPromptDialogFragment.TAG)
        }
        // The default room view and its label share one listener type, with a 500 ms throttle
        // window and the apply callback.
        listOf(viewGroupJoinRoom.viewDefaultGroupRoom, viewGroupJoinRoom.textDefaultJoin).forEach { view ->
            view.setOnClickListener(ThrottleClickListener(false, view, 500L, false, this, applyGroupRoom))
        }
        // Unlike the default room listener, this one also receives the join-room view.
        listOf(viewGroupJoinRoom.viewSingleGroupRoom, viewGroupJoinRoom.textEnterSingleRoom).forEach { view ->
            view.setOnClickListener(
                ThrottleGroupClickListener(false, view, 500L, false, this, viewGroupJoinRoom, applyGroupRoom)
            )
        }
        // The multi-room listener gets no apply callback.
        val viewMultiGroupRoom = viewGroupJoinRoom.viewMultiGroupRoom
        viewMultiGroupRoom.setOnClickListener(
            ThrottleViewClickListener(false, viewMultiGroupRoom, 500L, false, this)
        )
        androidx.navigation.h_2(fragment, groupId, groupViewModel)
        // The flag check keeps a late list from reaching a destroyed view.
        LiveDataObserver.observe(fragment, groupViewModel.groupListLiveData) { list ->
            if (!isDestroyed) {
                rootView.findViewById<GroupJoinRoomController>(R.id.viewGroupJoinRoom)
                    .update(list, groupId)
            }
        }
        // Only true starts room creation; false does nothing.
        LiveDataObserver.observe(fragment, viewModel.muteStatusLiveData) { muted ->
            if (muted) {
                createDefaultRoom(this)
            }
        }

        // Group events pass through GroupEventMapper before GroupRoomsConsumer handles them, both
        // bound to this controller.
        io.reactivex.internal.operators.observable.ObservableMap(
            ImageLoader.bindLifecycle(
                RxBus.getInstance().observe(GroupEvent::class.java),
                fragment
            ).observeOn(AppSchedulers.mainThread()), GroupEventMapper(this)
        ).subscribe(GroupRoomsConsumer(this))

        // Same chain as the group events, but the map step is b_2 and the subscriber is
        // ChatEventSubscriber.
        io.reactivex.internal.operators.observable.ObservableMap(
            ImageLoader.bindLifecycle(
                RxBus.getInstance().observe(ChatEvent::class.java),
                fragment
            ).observeOn(AppSchedulers.mainThread()), androidx.camera.lifecycle.b_2(this)
        ).subscribe(ChatEventSubscriber(this))

        // Match events have no mapping step and go straight to MatchEventSubscriber.
        ImageLoader.bindLifecycle(RxBus.getInstance().observe(MatchEvent::class.java), fragment)
            .observeOn(AppSchedulers.mainThread())
            .subscribe(MatchEventSubscriber(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Set before the pending message is removed, so no observer update runs after destroy.
        isDestroyed = true
        handler.removeMessages(50001)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (viewModel.isGroupChat()) {
            // Clearing first leaves at most one refresh queued when onStart fires repeatedly. The
            // refresh runs 200 ms later, and only for group chats.
            handler.removeMessages(50001)
            handler.sendEmptyMessageDelayed(50001, 200)
        }
    }

    companion object {
        /**
         * Computed on first use; the join callbacks use it as their log tag.
         */
        val TAG by lazy {
            this::class.java.canonicalName
        }

        /**
         * Runs in the controller's scope. The dialog shows when creation starts and again after
         * the rejoin check. Success or failure dismisses it, and success then reports, tracks and
         * launches the game room. For a non-group chat, roomCodeId is the empty string.
         */
        fun createDefaultRoom(controller: ChatGroupRoomsEntryController) {
            with(controller) {
                RoomModule.getService().createRoomWithRejoinCheck(
                    activity = context,
                    fragment = ApiResultUtils.from(fragment),
                    partyRoomCategory = 3L,
                    partyRoomSubtype = 3,
                    roomCodeId = groupId,
                    source = "InApp",
                    type = "StartOwnRoom_InGroup",
                    onCreateRoomStart = { progressDialog.show() },
                    onDoRejoinCheckEnd = { progressDialog.show() },
                    onCreateRoomSuccess = {
                        progressDialog.dismiss()
                        RoomStatTracker.report(3)
                        AmpTracker.trackEvent(
                            "InApp",
                            "StartOwnRoom_InGroup",
                            RoomAmpInfo.fromRoom(it)
                        )
                        RoomModule.getService().launchGameRoom(
                            activity = context,
                            roomInfo = it,
                            isClickJoinRandomRoom = true
                        )
                    },
                    onCreationFailure = {
                        progressDialog.dismiss()
                    }
                )
            }

        }
    }
}
