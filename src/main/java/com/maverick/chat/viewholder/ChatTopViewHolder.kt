/*
 * Shows either a compact header (viewMinTop) or an expanded one (viewMaxTop) at the top of a chat
 * list. bindData and updateTopHeight both lead to updateTopView. updateTopView keeps the compact
 * header when the view model reports the top as collapsed, and otherwise hands off to the group
 * rule or the private rule. Both rules keep the expanded header only when a feature check for the
 * chat's roomId passes, and then set its height to TURN_ON_HEIGHT run through toPx. Every branch
 * that acts sets both views, so exactly one of them is visible afterwards.
 */
package com.maverick.chat.viewholder

import kotlinx.android.extensions.LayoutContainer
import android.view.View
import android.view.ViewGroup
import app.room.mode.RoomModeUtils
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.toPx
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.mqtt.log
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R
import app.chat.isSpecialUserType
import listener.ChatItemClickListener

class ChatTopViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    val spec: IChatHolderSpec,
    val chatItemClickListener: ChatItemClickListener?,
    override val containerView: View =
        LayoutInflateUtil.inflate(parent, R.layout.item_chat_top_info, parent, false, "<init>"),
) : BaseViewHolder(containerView), LayoutContainer {
    private val TAG = "ChatTopViewHolder"

    /**
     * Unconverted height for the expanded header, used when popup party (group) or catch-up call
     * (private) is enabled; the view gets 96.toPx() pixels.
     */
    private val TURN_ON_HEIGHT=96

    private val TURN_OFF_HEIGHT=160
    /**
     * Binding computes everything from current state in updateTopView, so re-binding a recycled
     * holder resets both header views.
     */
    fun bindData() {
        updateTopView()
    }

    /**
     * A group with privacy equal to 1 always gets the compact header. Otherwise the expanded
     * header is kept only when popup party is enabled for that group, and the view falls back to
     * compact when it is not.
     */
    private fun updateGroupChatTop() {
        if (GroupModule.service.getGroupById(spec.viewModel.chatIdInfo.roomId).privacy == 1) {
            containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
            containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
        } else {
            containerView.findViewById<View>(R.id.viewMinTop).setVisible(false)
            containerView.findViewById<View>(R.id.viewMaxTop).setVisible(true)
            // The params object is changed and then assigned back, so the view picks up the new
            // height through the normal setLayoutParams path.
            val maxTopLayoutParams = containerView.findViewById<View>(R.id.viewMaxTop).layoutParams
            if (GroupModule.service.isGroupPopupPartyEnabled(spec.viewModel.chatIdInfo.roomId)) {
                maxTopLayoutParams.height = TURN_ON_HEIGHT.toPx()
                containerView.findViewById<View>(R.id.viewMaxTop).layoutParams =
                    maxTopLayoutParams
            } else {
                // Expanded was made visible just above, so this branch undoes it: without popup
                // party the group shows the compact header.
                containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
                containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
            }
        }
    }

    private fun updatePrivateChatTop() {
        // For a private chat, roomId is used as the other user's id to fetch mate.
        val mate = AppUserManager.getUserById(spec.viewModel.chatIdInfo.roomId, false)
        // Any one of three conditions qualifies for the expanded header: a speaker-mode
        // relationship, a special user type, or the view model's shouldShowMaxTop. Even then the
        // header stays expanded only when catch-up call is enabled for this roomId.
        if (RoomModeUtils.isSpeakerMode(mate.relationship) || mate.isSpecialUserType() || spec.viewModel.shouldShowMaxTop()) {
            containerView.findViewById<View>(R.id.viewMinTop).setVisible(false)
            containerView.findViewById<View>(R.id.viewMaxTop).setVisible(true)
            val maxTopLayoutParams = containerView.findViewById<View>(R.id.viewMaxTop).layoutParams
            if (CatchUpCallManager.isCatchUpCallEnabled(spec.viewModel.chatIdInfo.roomId)) {
                maxTopLayoutParams.height = TURN_ON_HEIGHT.toPx()
                containerView.findViewById<View>(R.id.viewMaxTop).layoutParams =
                    maxTopLayoutParams
                log(TURN_ON_HEIGHT, "updatePrivateChatTop()---   is CatchUpCallEnabled  ", TAG)
            } else {
                containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
                containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
            }
        } else {
            containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
            containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
        }
    }

    private fun updateTopView() {
        // topCollapsed's value is nullable, so it is compared with true; both null and false go on
        // to the chat-type rules.
        if (spec.viewModel.topCollapsed.value == true) {
            containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
            containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
        } else {
            if (spec.viewModel.isGroupChat()) {
                updateGroupChatTop()
            } else {
                updatePrivateChatTop()
            }
        }
    }

    /**
     * With viewHeight true the compact header is forced; with false the header is recomputed
     * through updateTopView. Only speaker-mode private chats and group chats react; for other
     * private chats the header is left as it was.
     */
    fun updateTopHeight(viewHeight: Boolean) {
        val mate = AppUserManager.getUserById(spec.viewModel.chatIdInfo.roomId, false)
        if ((RoomModeUtils.isSpeakerMode(mate.relationship) || spec.viewModel.isGroupChat())) {
            if (viewHeight) {
                containerView.findViewById<View>(R.id.viewMinTop).setVisible(true)
                containerView.findViewById<View>(R.id.viewMaxTop).setVisible(false)
            } else {
                updateTopView()
            }
        }
    }
}
