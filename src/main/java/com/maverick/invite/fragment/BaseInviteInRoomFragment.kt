package com.maverick.invite.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.mapper.ProtoMapper
import app.roomitem.InviteUserCallClickedEvent
import call.UserCallClickStatus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.common.room.manager.InviteUseCallManager
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * The invite sheet shown inside a room. It hosts the invite list ([inviteInAppUserAdapter], built by
 * the subclass in onViewCreated) and routes the taps that the list's holders post to
 * [roomViewModel]: a tap on a user row goes to [onItemClick], a tap on a user's call button to
 * [onCallInviteClick]. Subclasses load the list in [onPrepare], which runs once the view is set up.
 *
 * The subclass must set [roomViewModel] in onCreate, before this class observes it.
 */
open class BaseInviteInRoomFragment : BottomSheetDialogFragment() {

    lateinit var roomViewModel: RoomViewModel

    lateinit var inviteInAppUserAdapter: InviteInAppUserAdapter

    /** The phone contacts last loaded for the list; subclasses replace them on each load. */
    val contactUsers: MutableList<LobbyProto.UserPB> = mutableListOf()

    /** True while the sheet invites people into the room (rather than only listing them). */
    var isInviting = false

    /** Id of the room the user is in, or "" outside a room. */
    val roomId: String
        get() = RoomModule.getService().currentRoom?.roomId ?: ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet always opens fully expanded.
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(BaseInviteInRoomShowListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_in_sign_up_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.viewCloseClick)?.setOnClickListener { dismissAllowingStateLoss() }
        observe(roomViewModel.userItemState) { onItemClick(it) }
        observe(roomViewModel.userCard) { onCallInviteClick(it) }
        // Posted so that it runs after the subclass's onViewCreated has built the adapter.
        view.post {
            if (isAdded) {
                onPrepare()
            }
        }
    }

    /** Loads the list; called once the view is set up. */
    open fun onPrepare() {
    }

    /** A tap on a user row of the list ([app.roomitem.InviteInAppUserClickedEvent]). */
    open fun onItemClick(item: Any?) {
        onEvent(item)
    }

    /** Handles the list events that [onItemClick] does not. */
    open fun onEvent(any: Any?) {
    }

    /** A tap on a user's call button ([InviteUserCallClickedEvent]); calls the user by default. */
    open fun onCallInviteClick(any: Any?) {
        startCall(any)
    }

    /**
     * Calls the user of the tapped card into the room. The server either starts the call (the
     * call screen picks up the [UserToCall] posted on the bus) or answers with a status: an
     * outdated app, a user already online or the call limit; those fall back to an in-app invite.
     */
    fun startCall(any: Any?) {
        val holder = any as? InviteUserCallClickedEvent ?: return
        val userId = holder.userInfo.getUid()
        lifecycleScope.launch {
            InviteUseCallManager.inviteInAppUserCall(
                userId,
                onSuccess = { response ->
                    // Only a selected card needs the list redrawn.
                    if (holder.selected) {
                        inviteInAppUserAdapter.notifyDataSetChanged()
                    }
                    RxBus.getInstance().post(UserToCall(holder.userInfo.user))
                    // A user in the response can't be called; listeners are told so.
                    if (response.hasUser()) {
                        RxBus.getInstance().post(UnableCallNotifyEvent(ProtoMapper.toUserWithFlag(response.user)))
                    }
                },
                onOldUserVersion = { handleUserCallInvite(holder, it, LobbyProto.ResponseCode.OLD_USER_VERSION) },
                onUserOnline = { handleUserCallInvite(holder, it, LobbyProto.ResponseCode.USER_ONLINE) },
                onCallLimit = { handleUserCallInvite(holder, it, LobbyProto.ResponseCode.LIMIT_EXCEEDED) },
                onFailed = {
                    LogUtil.info(TAG, "startCall()---  failed: $it")
                    ToastUtils.showToast(context, getString(R.string.common_connection_failed))
                }
            )
        }
    }

    /**
     * The user could not be called: the status note is shown, and unless the call limit was hit
     * the user is invited into the room in the app instead.
     */
    fun handleUserCallInvite(
        event: InviteUserCallClickedEvent,
        status: UserCallClickStatus,
        responseCode: LobbyProto.ResponseCode
    ) {
        if (status.note.isNotEmpty()) {
            ToastUtils.showToast(context, status.note)
        }
        InviteUseCallManager.callStatusMap[status.userId] = status
        if (responseCode == LobbyProto.ResponseCode.LIMIT_EXCEEDED) {
            return
        }
        val userId = event.userInfo.getUid()
        val inviteRoomId = roomId
        lifecycleScope.launch {
            InviteInAppUserManager.inviteInAppUser(
                userId,
                inviteRoomId,
                onSuccess = {
                    LogUtil.info(TAG, "handleUserCallInvite()---  invited $userId to $inviteRoomId")
                    if (event.selected) {
                        inviteInAppUserAdapter.notifyDataSetChanged()
                    }
                },
                onLineBusy = {
                    ToastUtils.showToast(context, getString(R.string.room_invite_busy))
                },
                onFailed = {
                    ToastUtils.showToast(context, getString(R.string.common_connection_failed))
                }
            )
        }
    }

    companion object {
        private const val TAG = "BaseInviteInRoomFragment"
    }
}
