package com.maverick.chat.ext

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.RoomCreateToInvitedEvent
import com.maverick.base.kotlin_ext.findOrInflateView
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.common.group.widget.ViewGroupJoinApply
import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import toast.ToastUtils
import typing.CachedNickname

/**
 * If arguments or "chat_room_data" are missing, this falls back to a ChatEntity built from the
 * logged-in user's uid.
 */
fun ChatRoomFragment.getChatEntity(): ChatEntity {
    return arguments?.getParcelable<ChatEntity>("chat_room_data")
        ?: ChatEntity(AccountManager.getLoginUser().uid)
}

/** The chat entity this chat room was opened with. */
val ChatRoomFragment.chatRoomArgs: ChatEntity
    get() = getChatEntity()

/**
 * Users typing in the open group chat, by user id; an entry counts until its expire time. This is
 * a process-wide map; ConcurrentHashMap allows it to be used from several threads.
 */
val typingUsersMap = ConcurrentHashMap<String, CachedNickname>()

/** The sender of a new message has stopped typing. */
fun ChatRoomFragment.removeCachedUser(userId: String) {
    typingUsersMap.remove(userId)
}

/**
 * Marks the chat room as shown (its views and controllers are set up) or gone; a re-created view
 * of a loaded room leaves at once.
 */
fun setActive(fragment: ChatRoomFragment, active: Boolean) {
    fragment.roomLoaded = active
    if (!active) typingUsersMap.clear()
}

/** Leaves the chat room; [hideFirst] hides its view first so it does not flash while leaving. */
fun ChatRoomFragment.closeChatRoom(hideFirst: Boolean) {
    if (hideFirst) view?.setVisibleOrGone(false)
    leaveRoom()
}

fun ChatRoomFragment.onRoomCreateToInvited(event: RoomCreateToInvitedEvent) {
    val userUuid = viewModel.chatIdInfo.chatId
    // The chat's chatId is invited into the current room. Nothing happens when there is no room or
    // its id is empty.
    RoomModule.getService().currentRoom?.roomId?.let { roomId ->
        if (roomId.isNotEmpty()) {
            // The call runs in the fragment's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed.
            lifecycleScope.launch {
                viewModel
                // A busy line shows room_invite_busy. A failure is reported as
                // ChatRoomInviteInAppUserFailed and shows common_connection_failed.
                InviteInAppUserManager.inviteInAppUser(
                    userUuid,
                    roomId,
                    onSuccess = {},
                    onLineBusy = { ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.room_invite_busy)) },
                    onFailed = {
                        OthersAmp.generalConnectionFailReport2(
                            GeneralConnectionFailed.ChatRoomInviteInAppUserFailed.value,
                            "ChatRoomInviteInAppUserFailed $it"
                        )
                        ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.common_connection_failed))
                    }
                )
            }
        }
    }
}

/**
 * @param overrideSwitch 如果为true，则显示输入栏而不显示申请入群布局
 */
fun ChatRoomFragment.updateJoinApplyLayout(overrideSwitch: Boolean = false) {
    if (!viewModel.isGroupChat()) return
    if (viewModel.isGroupChat()) {
        val rootCl = view?.findViewById<ConstraintLayout>(R.id.rootChatRoom)
        if (rootCl != null) {
            // This cast needs viewChatListRoot with ConstraintLayout params, and throws otherwise.
            val rvParams = view?.findViewById<FrameLayout>(R.id.viewChatListRoot)?.layoutParams as ConstraintLayout.LayoutParams
            val vgApplyRoot = rootCl.findViewById<View>(R.id.viewGroupApplyRoot)
            view?.findViewById<BottomScrollDetachRecyclerView>(R.id.rvUserChats)?.setPadding(0, 0, 0, 0)
            // Non-members see the join-apply layout instead of the input bar, unless
            // overrideSwitch is true.
            if(!GroupModule.getService().meJoined(viewModel.chatIdInfo.chatId) && !overrideSwitch){
                view?.findViewById<View>(R.id.rootBottom)?.setVisibleOrGone(false)
                // The apply layout is inflated from its stub only the first time it is needed.
                val viewGroupApply = rootCl.findOrInflateView<View>(view?.findViewById<ViewStub>(R.id.viewStubUserGroupJoinApply), R.id.viewGroupApplyRoot)
                viewGroupApply?.setVisibleOrGone(true)
                (viewGroupApply as ViewGroupJoinApply?)?.bind(viewModel.chatIdInfo.chatId, viewModel.roomIntent.groupSource.ordinal)
                rvParams.bottomToTop = R.id.viewGroupApplyRoot
            }else{
                view?.findViewById<View>(R.id.rootBottom)?.setVisibleOrGone(true)
                vgApplyRoot?.setVisibleOrGone(false)
                rvParams.bottomToTop = R.id.rootBottom
            }
        }
    }
    // Group observation starts only for members or on override. It runs on every call to this
    // function.
    if (GroupModule.getService().meJoined(viewModel.chatIdInfo.chatId) || overrideSwitch) {
        viewModel.observeGroup(this, null)
    }
}
