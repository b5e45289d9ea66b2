/*
 * Shows a group's live rooms in a swipe-back screen and decides what a tap on a room does. All
 * wiring happens once in onFirstViewCreated2: the shared GroupViewModel feeds the adapter through
 * groupRoomsLiveData, a chosen room arrives through roomLiveData, RxBus room updates are forwarded
 * to the view model, and the group header is filled once. onStart refetches the list each time the
 * screen becomes visible, and onResume refreshes the apply controller. Whether GroupManager has
 * the group cached sets the header buttons and picks between joining a room and prompting to
 * apply. The join and create callbacks share one loading dialog, which is shown when a join starts
 * and dismissed on success or failure.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.http.Errors
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import community.banner.GameListCache
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.proto.LobbyProto
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.group.data.RoomExtraData
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.GroupRoomsAdapter
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.trello.rxlifecycle3.android.FragmentEvent
import app.group.rooms.GroupRoomEventHandler
import app.event.GroupRoomUpdatedEvent
import toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_group_room_list.*

class GroupRoomListFragment : BaseSwipeBackFragment() {

    // Read from the "arg_group_id" argument, and an empty string when there are no arguments or
    // the key is absent.
    val groupId: String
        get() {
            return arguments?.getString("arg_group_id") ?: ""
        }

    // The GroupSource.INVALID fallback applies only when arguments is null, because Bundle.getInt
    // returns 0 for a missing key.
    val groupSource: Int
        get() {
            return arguments?.getInt("arg_group_source") ?: GroupSource.INVALID.ordinal
        }

    // Created on first access; a null factoryProducer leaves the default view model factory in
    // use.
    val viewModel by createViewModelLazy(
        GroupViewModel::class,
        GroupRoomListFragmentSpecialInlinedViewModelsDefaultClosure2(
            GroupRoomListFragmentSpecialInlinedViewModelsDefaultClosure(this)
        ),
        factoryProducer = null
    )
    lateinit var groupRoomsAdapter: GroupRoomsAdapter
    lateinit var groupRoomsLayoutManager: LinearLayoutManager
    // Shared by the join and create callbacks; being lateinit, any callback that runs before
    // onFirstViewCreated2 would throw.
    lateinit var loadingDialog: LobbyProgressDialog

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // The handler is built with this fragment, the id and the view model, and the result is
        // not stored here.
        GroupRoomEventHandler(this, groupId, viewModel)
        groupRoomsAdapter = GroupRoomsAdapter(viewModel)
        groupRoomsLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Clears any room data held for this groupId before the first fetch, which happens in
        // onStart.
        viewModel.clearGroupRoomsData(groupId)
        loadingDialog = LobbyProgressDialog(context)

        recyclerView.apply {
            adapter = groupRoomsAdapter
            layoutManager = groupRoomsLayoutManager
            setHasFixedSize(true)
        }
        // A cached group gets the host-room button, and any other group gets the apply controller
        // instead.
        if (GroupManager.isGroupCached(groupId)) {
            viewHostRoom.setVisible(true)
            viewGroupApplyController.setVisible(false)
        } else {
            viewHostRoom.setVisible(false)
            viewGroupApplyController.setVisible(true)
        }
        refreshLayout.apply {
            setRefreshHeader(MaterialHeader(context))
            setHeaderHeight(64.dp().toFloat())
            setOnRefreshListener { refreshLayout ->
                refreshLayout.finishRefresh(2000)
                viewModel.clearGroupRoomsData(groupId)
                viewModel.fetchGroupRoomsList(
                    groupId,
                    onSuccess = {
                        refreshLayout.finishRefresh()
                    }, onFailed = {
                        LogUtil.error("fetchGroupRoomsList", it)
                        refreshLayout.finishRefresh(false)
                    }
                )
            }
        }
        viewGroupApplyController.bind(groupId, groupSource)
        observe(viewModel.groupRoomsLiveData) {
            groupRoomsAdapter.clear()
            // Replaces the whole list on each emission and adds one trailing RoomExtraData, so
            // three rooms become four adapter items.
            groupRoomsAdapter.addItems(it + listOf(RoomExtraData()))
        }
        observe(viewModel.roomLiveData) {
            LogUtil.debug("joinRoom===========it.isPopupPartyRoom=${it.isPopUpPartyRoom()}=======enterGroupRoomObservable=${GroupManager.isGroupCached(groupId)}---roomId-${it.roomId}--${RoomModule.service.getCurrentRoomId()}")
            // For a cached group, tapping the room already joined un-minimizes it and any other
            // room starts a join; an uncached group gets the apply prompt.
            if (GroupManager.isGroupCached(groupId)) {
                if (it.roomId == RoomModule.service.getCurrentRoomId()) {
                    RxBus.get().publish(RoomMinimizeEvent(minimized = false))
                } else {
                    // Popup party rooms are joined under a prefixed id, so roomId "42" becomes
                    // "popup_42".
                    val landRoomId = if (it.isPopUpPartyRoom()) "popup_" + it.roomId else it.roomId
                    // The confirmed and not-in-any-room callbacks show loadingDialog, and the
                    // success and failure callbacks dismiss it.
                    RoomModule.service.joinRoomWithRejoinCheck(
                        context = requireContext(),
                        coroutineScope = lifecycleScope,
                        gameId = it.gameId.toLong(),
                        roomId = landRoomId,
                        enterSource = "InApp",
                        enterActivity = "Group_Live_Rooms",
                        joinInterceptor = JoinPublicActivityInterceptor(requireContext(), it.room),
                        onJoinRoomWithRejoinConfirmed = this::onCreateRoomWithRejoinConfirmed,
                        onJoinRoomWithRejoinCanceled = this::onJoinRoomWithRejoinCanceled,
                        onWhenNotInAnyRoom = this::onWhenNotInAnyRoom,
                        onJoinSuccess = this::onJoinRoomSuccess,
                        onJoinFailed = this::onJoinRoomFailed
                    )
                }
            } else {
                GroupApplyPromptDialogFragment().apply {
                    onApply = {
                        if (AppPrefs.isGroupApplyExpired(groupId)) {
                            this@GroupRoomListFragment.viewGroupApplyController.launchGroupRequestSelfIntroductionPage(
                                groupId,
                                groupSource
                            )
                        } else {
                            ToastUtils.show(context, getString(R.string.group_toast_applied_before))
                        }
                    }
                }.show(parentFragmentManager, GroupApplyPromptDialogFragment.TAG)
            }
        }

        // Events are delivered on the main thread and stop at the fragment's DESTROY event, so no
        // subscription outlives it.
        RxBus.get().toObservable(GroupRoomUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.handleGroupRoomUpdatedEvent(groupId, it)
            }

        viewBackBtnGroup.singleClick {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        viewOwnerInfoRootGroup.singleClick {
        }
        viewOwnerAvatarGroup.singleClick {
        }
        viewSettingBtnGroup.singleClick {
            openGroupSettings(this)
        }
        viewHostRoom.singleClick {
            groupRoomsAdapter.openCreateRoom("other")
        }

        // observeOnce binds only the first group value, so later changes to the group don't
        // refresh the header.
        observeOnce(viewModel.fetchGroupInfo(groupId)) {
            bindGroupInfo(it)
        }
    }

    // Dismisses the dialog, reports the entry with the same source and activity passed to the
    // join, then leaves this screen.
    private fun onJoinRoomSuccess(room: LobbyProto.RoomPB) {
        loadingDialog.dismiss()
        LogUtil.info(tagName, "onJoinSuccess() called")
        RoomAmp.reportEnterRoom(
            source = "InApp",
            activity = "Group_Live_Rooms",
            roomAmpInfo = RoomAmpInfo.fromRoom(room)
        )
        navigateUp()
    }

    private fun onJoinRoomFailed(error: Errors.NetworkError) {
        loadingDialog.dismiss()
        LogUtil.info(tagName, "onJoinFailed() called")
    }

    // Internal so other code in the module can call it after creating a room; it dismisses the
    // dialog, reports the entry as an own-room start and opens the room screen.
    internal fun onCreateRoomSuccess(room: LobbyProto.RoomPB) {
        loadingDialog.dismiss()
        GameListCache.moveGameToFront(3)
        RoomAmp.reportEnterRoom(
            "InApp",
            "StartOwnRoom_InGroup",
            RoomAmpInfo.fromRoom(room)
        )
        RoomUIModule.service.launchRoom(context, room)
    }

    internal fun onCreateRoomFailed(error: Throwable) {
        loadingDialog.dismiss()
    }

    // Runs when a join goes ahead without any earlier room to leave, so the dialog covers the join
    // request.
    private fun onWhenNotInAnyRoom() {
        loadingDialog.show()
    }

    // Runs after the user confirms leaving the current room for the new one.
    private fun onCreateRoomWithRejoinConfirmed() {
        loadingDialog.show()
    }

    private fun onJoinRoomWithRejoinCanceled() {
        LogUtil.info(tagName, "onJoinRoomWithRejoinCanceled() called")
    }

    // Loads the avatar with a loading placeholder, then fills the name and member-count text.
    fun bindGroupInfo(group: Group) {
        GlideUtils.with(context)
            .load(group.profilePic)
            .apply(
                GlideOptionsFactory
                    .placeholderOptions(R.drawable.ic_avater_white10_loading)
                    .placeholder(R.drawable.ic_avater_white10_loading)
            )
            .into(viewOwnerAvatarGroup)
        viewOwnerNameGroup.text = group.name
        val memberCount = group.memberCount
        // Counts of 0 and 1 both use the singular string; a count of 5 passes "5" into
        // groups_x_members.
        if (memberCount <= 1) {
            viewGroupMemberCount.text = getString(R.string.groups_1_member)
        } else {
            viewGroupMemberCount.text = getStringWithArgs(R.string.groups_x_members, "$memberCount")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list is reloaded each time the user returns to this screen.
        viewModel.fetchGroupRoomsList(
            groupId,
            GroupRoomListFragmentRefreshDataClosure(this),
            GroupRoomListFragmentRefreshDataClosure2(this)
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the apply controller's state on each resume, for example after coming back
        // from the apply page.
        viewGroupApplyController.update(groupId)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * getOrCreateGroup gives a Group even when none is cached, so settings can always be
         * opened.
         */
        fun openGroupSettings(fragment: GroupRoomListFragment) {
            val group = GroupManager.getOrCreateGroup(fragment.groupId)
            GroupModule.service.launchGroupSettingFragment(group)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_room_list
    }
}
