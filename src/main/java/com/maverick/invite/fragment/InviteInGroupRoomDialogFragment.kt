/*
 * Builds the invite list for a room that belongs to a group, and handles taps on in-app users and
 * on call buttons. onCreate creates the view models, onViewCreated sets up the recycler with fixed
 * header rows, and onPrepare loads data for the list. When the current user has not joined the
 * group, onPrepare loads contacts only; otherwise it loads a first page of group members and then
 * contacts, and hands each result to a list-building closure. A tap on a user who is not in
 * userMap, in a room that is not a public group, first shows a prompt to add them to the group,
 * and the poke or call only goes ahead after a successful add. The fragment passes itself to the
 * closure and the scroll listener, so its public lists act as shared state.
 */
package com.maverick.invite.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import app.roomitem.DividerItem
import app.roomitem.LobbyItem
import app.roomitem.InviteInAppUserMethods
import app.roomitem.InviteSubHeaderItem
import app.roomitem.RatioItem
import app.roomitem.StyledTitleItem
import app.roomitem.SubtitleItem
import app.roomitem.TipsItem
import app.roomitem.TitleItem
import app.roomitem.InviteUserCallClickedEvent
import app.roomitem.InviteInAppUserClickedEvent
import com.maverick.agora.StringResolver
import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.GroupUser
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.common.share.viewmodel.GroupInviteViewModelFactory
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.lobby.R
import invite.ShareThrottle
import java.util.concurrent.ConcurrentHashMap

class InviteInGroupRoomDialogFragment : BaseInviteInRoomFragment() {

    companion object {
        const val TAG = "InviteInGroupRoomDialogFragment"
    }

    var inviteSent = false
    lateinit var groupViewModel: GroupViewModel
    lateinit var groupInviteViewModel: GroupInviteViewModel
    /**
     * Grows by the size of each member page onPrepare receives and is never reset here, so two
     * pages of 20 give 40.
     */
    var groupMemberCount = 0

    private val pokeViewModel: PokeViewModel by viewModels()

    /**
     * Keyed by user id; a present key is all that isUserInvited checks, so the list code decides
     * who counts as invited.
     */
    var userMap = ConcurrentHashMap<String, LobbyProto.UserPB>()
    var userList: MutableList<LobbyProto.UserPB> = arrayListOf()
    var groupUserList: MutableList<GroupUser> = arrayListOf()

    fun isUserInvited(userId: String?): Boolean {
        return userMap[userId] != null
    }

    /**
     * The argument must be an InviteUserCallClickedEvent, because the cast runs before any check.
     */
    override fun onCallInviteClick(any: Any?) {
        val userInfo = any as InviteUserCallClickedEvent
        val userId = userInfo.userInfo.getUid()
        // The prompt is skipped for users already in userMap and in public group rooms, where the
        // call starts at once.
        if (isUserInvited(userId) || RoomModule.service.isCurrentRoomPublicGroup()) {
            startCall(any)
        } else {
            // Passes fromRoom as true; the call starts only from the success callback, so a failed
            // or pending add never starts it.
            showInvitePrompt(userInfo.userInfo.user, true) {
                startCall(any)
            }
        }
    }

    /**
     * Asks to add the user to the room's group; [onInviteSuccessful] runs once the user was added.
     */
    fun showInvitePrompt(
        userPB: LobbyProto.UserPB,
        fromRoom: Boolean,
        onInviteSuccessful: () -> Unit
    ) {
        val name = userPB.nickname
        val promptDialog = GroupInvitePromptDialogFragment()
        promptDialog.fromRoom = fromRoom
        promptDialog.roomName = name
        // Runs when the user confirms the prompt, and sends the add under the "grouproom" source
        // with the room's group id.
        promptDialog.onInvite = {
            val result = groupInviteViewModel.addGroupMember(
                RoomModule.service.roomGroupId,
                ProtoMapper.toUserWithFlag(userPB),
                {},
                "grouproom"
            )
            observe(result) {
                // A non-empty reservationA is a message to show instead of success; only an empty
                // reservationA counts as added and continues the action.
                if (!TextUtils.isEmpty(it.reservationA)) {
                    if (!TextUtils.isEmpty(it.reservationB) && it.reservationB == LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString()) {
                        // For GROUP_ADD_INVITE_SENT the message shows only while isLoading is
                        // false, and isLoading is then set, so later results of this kind show
                        // nothing more.
                        if (!groupInviteViewModel.isLoading) activity?.let { group ->
                            CommonConfirmOnlySubtitleDialog(
                                group
                            ).showDialog(it.reservationA)
                        }
                        groupInviteViewModel.isLoading = true
                    } else if (!TextUtils.isEmpty(it.reservationB) && it.reservationB == LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString()
                    ) {
                        // Approval-sent results and all other codes show their message every time.
                        activity?.let { group ->
                            CommonConfirmOnlySubtitleDialog(
                                group
                            ).showDialog(it.reservationA)
                        }
                    } else {
                        activity?.let { group ->
                            CommonConfirmOnlySubtitleDialog(
                                group
                            ).showDialog(it.reservationA)
                        }
                    }
                } else {
                    onInviteSuccessful()
                }
            }
        }
        // If the fragment is detached there is no activity, so no prompt appears and nothing is
        // added.
        activity?.let {
            promptDialog.show(it.supportFragmentManager, GroupInvitePromptDialogFragment.TAG)
        }
    }


    override fun onPrepare() {
        // Not in the group: resets InviteManager.initialized, clears the member list and userMap,
        // and builds the list from contacts with an empty member list.
        if (!GroupModule.service.meJoined(RoomModule.service.roomGroupId)) {
            InviteManager.initialized = false
            groupUserList.clear()
            userMap.clear()
            val list = arrayListOf<GroupUser>()
            val roomItemList = arrayListOf<LobbyItem>()
            observe(
                roomViewModel.getContacts(),
                InviteInGroupRoomDialogFragmentUpdateInviteUserListClosure(this, list, roomItemList)
            )
        } else {
            // In the group: asks for the first page, from offset 0 with the view model's page
            // size.
            val viewModel = groupViewModel
            observe(
                viewModel.getGroupMemberList(
                    RoomModule.service.roomGroupId,
                    0,
                    viewModel.pageSize
                )
            ) {
                // Marks InviteManager as initialized only while the group view model reports more
                // pages.
                InviteManager.initialized = groupViewModel.hasMoreData
                groupMemberCount += it.size
                if (it.isNotEmpty() == true) {
                    groupUserList.addAll(it)
                }
                // userMap is cleared on each emission before the closure gets this page; each
                // emission also starts a new contacts observation.
                userMap.clear()
                val roomItemList = arrayListOf<LobbyItem>()
                observe(
                    roomViewModel.getContacts(),
                    InviteInGroupRoomDialogFragmentUpdateInviteUserListClosure(this, it, roomItemList)
                )
            }
        }
    }


    /**
     * Invites an in-app user, asking to add them to the group first when they are not in it
     */
    override fun onEvent(any: Any?) {
        // Only InviteInAppUserClickedEvent is handled; any other event is ignored.
        when (any) {
            is InviteInAppUserClickedEvent -> {
                // Same rule as calls: users not in userMap in a non-public group room go through
                // the add prompt, with fromRoom as false.
                if (!isUserInvited(any.userInfo.getUid()) && !RoomModule.service.isCurrentRoomPublicGroup()) {
                    showInvitePrompt(any.userInfo.user, false) {
                        inviteUserAction(any)
                    }
                } else {
                    inviteUserAction(any)
                }
            }
        }
    }

    /**
     *  Pokes the user into the room
     */
    fun inviteUserAction(any: Any) {
        if (any is InviteInAppUserClickedEvent) {
            // ShareThrottle gates each uid; when acquire fails, neither the poke nor the analytics
            // report happens.
            if (ShareThrottle.acquire(any.getUid())) {
                pokeViewModel.pokeUser(
                    any.getUid(),
                    roomId,
                    {
                        // When the response carries a user, an UnableCallNotifyEvent is broadcast
                        // for them. The callback then asks to enable notifications, using the
                        // event's activity when the event is selected and the fragment's
                        // otherwise.
                        if (it.user != null) {
                            RxBus.getInstance().subject.onNext(UnableCallNotifyEvent(ProtoMapper.toUserWithFlag(it.user)))
                        }
                        (if (any.selected) any.activity else activity)?.let { it1 ->
                            pokeViewModel.turnOnNotificationIfDisabled(
                                it1
                            )
                        }
                    }
                )
                // Reported as soon as the poke is requested, without waiting for its response.
                ShareAmp.reportInviteToRoomInApp(any.getUid(), "Invite", "room")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppEnvConfig.createPerformanceEvent(
            "GameRoomFragment_" + System.currentTimeMillis()
        )
        // Marks the base fragment as being in invite mode before any view or data work.
        isInviting = true
        // The view models are created here, before onViewCreated and onPrepare use them; a
        // lateinit field read earlier would throw.
        roomViewModel = RoomViewModel.get(this, RoomRepository())
        groupViewModel = GroupViewModel.getInstance(this)
        groupInviteViewModel = ViewModelProvider(this, GroupInviteViewModelFactory()).get(
            GroupInviteViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inviteInAppUserAdapter = InviteInAppUserAdapter(roomViewModel, 1)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = inviteInAppUserAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        // The listener gets this fragment and the recycler, so it can reach the paging state kept
        // here.
        recyclerView.addOnScrollListener(InviteInGroupRoomScrollListener(this, recyclerView))


        // Fixed rows at the top: a styled title, a sub-header, the invite methods and a divider.
        val baseItemList = arrayListOf<LobbyItem>()
        baseItemList.add(
            StyledTitleItem(
                StringResolver.getString(
                    R.string.room_invite_list_invite,
                    "context.getString(R.stri\u2026.room_invite_list_invite)"
                )
            )
        )
        baseItemList.add(InviteSubHeaderItem())
        baseItemList.add(InviteInAppUserMethods())
        baseItemList.add(DividerItem())

        // Group members get their own title, a spacer and a divider. The full-speakers tip sits
        // between the title and the spacer when seats are over capacity.
        if (GroupModule.service.meJoined(RoomModule.service.roomGroupId)) {
            baseItemList.add(TitleItem(getString(R.string.room_invite_group_members)))
        }

        if (RoomModule.service.seatsOfSpeakersAreOverCapacity()) {
            baseItemList.add(TipsItem(getString(R.string.room_call_disabled_speaker_full)))
        }
        if (GroupModule.service.meJoined(RoomModule.service.roomGroupId)
        ) {
            baseItemList.add(RatioItem(8F))
        }

        if (GroupModule.service.meJoined(RoomModule.service.roomGroupId)) {
            baseItemList.add(DividerItem())
        }

        // The friends title depends on membership, but the subtitle text is the same in both
        // cases.
        if (!GroupModule.service.meJoined(RoomModule.service.roomGroupId)) {
            baseItemList.add(TitleItem(getString(R.string.room_invite_list_friends)))
            baseItemList.add(SubtitleItem(getString(R.string.room_invite_list_friends_desc)))
        } else {
            baseItemList.add(TitleItem(getString(R.string.room_invite_friends_not_in_group_title)))
            baseItemList.add(SubtitleItem(getString(R.string.room_invite_list_friends_desc)))
        }

        baseItemList.add(DividerItem())
        // The header rows are handed to the adapter once, in the order built above.
        inviteInAppUserAdapter.addItems(baseItemList)
    }

}
