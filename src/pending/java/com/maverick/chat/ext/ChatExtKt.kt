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
import d6.c_2
import kotlinx.coroutines.launch
import app.lobby.model2.d_2
import java.util.concurrent.ConcurrentHashMap

/**
 * If arguments or "chat_room_data" are missing, this falls back to a ChatEntity built from the
 * logged-in user's uid.
 */
fun ChatRoomFragment.getChatEntity(): ChatEntity {
    return arguments?.getParcelable<ChatEntity>("chat_room_data")
        ?: ChatEntity(AccountManager.getLoginUser().uid)
}

/**
 * This is a process-wide map. ConcurrentHashMap allows it to be used from several threads.
 */
val roomCache = ConcurrentHashMap<String, d_2>()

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
                // A failure shows room_invite_busy. An MQTT error is reported as
                // ChatRoomInviteInAppUserFailed and shows common_connection_failed.
                InviteInAppUserManager.inviteInAppUser(
                    userUuid,
                    roomId,
                    onSuccess = {},
                    onFailure = { c_2.d(AppContext.instance(), AppContext.instance().getString(R.string.room_invite_busy)) },
                    onMqttError = {
                        OthersAmp.generalConnectionFailReport(
                            GeneralConnectionFailed.ChatRoomInviteInAppUserFailed.value,
                            "ChatRoomInviteInAppUserFailed $it"
                        )
                        c_2.d(AppContext.instance(), AppContext.instance().getString(R.string.common_connection_failed))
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
                val viewGroupApply = findOrInflateView(rootCl, view?.findViewById<ViewStub>(R.id.viewStubUserGroupJoinApply), R.id.viewGroupApplyRoot)
                viewGroupApply?.setVisibleOrGone(true)
                (viewGroupApply as ViewGroupJoinApply?)?.bind(viewModel.chatIdInfo.chatId, viewModel.roomIntent.groupSource.ordinal)
                rvParams.k = R.id.viewGroupApplyRoot
            }else{
                view?.findViewById<View>(R.id.rootBottom)?.setVisibleOrGone(true)
                vgApplyRoot?.setVisibleOrGone(false)
                rvParams.k = R.id.rootBottom
            }
        }
    }
    // Group observation starts only for members or on override. It runs on every call to this
    // function.
    if (GroupModule.getService().meJoined(viewModel.chatIdInfo.chatId) || overrideSwitch) {
        viewModel.observeGroup(this, null)
    }
}
