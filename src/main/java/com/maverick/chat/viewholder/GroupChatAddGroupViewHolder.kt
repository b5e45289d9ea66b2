/*
 * Gives a chat "add to group" item a height that fills the screen space left after the chat room's
 * fixed top and bottom parts, and wires its invite button to open the invite-users-to-group flow
 * for the current room. Views come from synthetic accessors over containerView. bindData does both
 * jobs on every call. The invite click is debounced through ClickTimeTracker and setClickTime with
 * a 500 ms window.
 */
package com.maverick.chat.viewholder

import kotlinx.android.extensions.LayoutContainer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.group.GroupMemberInviteSource
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.chat.format.DimenUtil
import kotlinx.android.synthetic.main.item_group_chat_add_group.*
import listener.ChatItemClickListener

class GroupChatAddGroupViewHolder (
    val fragment: BaseFragment,
    parent: ViewGroup,
    val spec: IChatHolderSpec,
    val chatItemClickListener: ChatItemClickListener?,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_group_chat_add_group, parent, false, "<init>"),
) : BaseViewHolder(containerView), LayoutContainer {

    fun bindData () {
        val topBlank = 100.dp
        //底部输入框Layout的高度
        val bottomWidgetHeight = DimenUtil.getDimenPixel(R.dimen.chat_room_bottom_whole_widget_h)
        //底部输入框margin边距
        val marginBottom = 2 * AppContext.getContext().resources.getDimensionPixelSize(R.dimen.chat_input_margin_bottom_max)
        val pinnedMsgContainerHeight = 148.dp
        val topFloatViewHeight = DimenUtil.getDimenPixel(R.dimen.chat_room_top_float_view_h)
        // The space left is the screen height minus the top blank, the input bar, twice the input
        // margin, the pinned-message area and the top float view. For example, a 2000 px screen
        // with 1700 px of those parts leaves 300 px.
        var maxHeight = DensityUtil.getScreenHeight(AppContext.getContext()) - (topBlank + bottomWidgetHeight + marginBottom + pinnedMsgContainerHeight + topFloatViewHeight)
        // If less than 180 dp is left, the code uses a fixed 240 dp, which is taller than the
        // threshold rather than clamped to it.
        if (maxHeight < 180.dp) {
            maxHeight = 240.dp
        }
        val layoutParams = viewRootGroupChatDddMember.layoutParams
        layoutParams.height = maxHeight
        // The params are assigned back so that the view requests a new layout; changing the height
        // field alone does not do that.
        viewRootGroupChatDddMember.layoutParams = layoutParams

        val inviteView = viewInviteToGroup
        // Each call to bindData replaces the previous listener, so repeated binds do not stack
        // click handlers.
        inviteView.setOnClickListener { view ->
            LogUtil.info("APP_CLICK_TAG", view.toString())
            val now = SystemClock.uptimeMillis()
            // 500ms内的重复点击忽略
            if (ClickTimeTracker.elapsedSinceLastClick(inviteView, now) > 500L || inviteView is Checkable) {
                inviteView.setClickTime(now)
                // Passes the room id from the view model's chatIdInfo and the ordinal of
                // CHAT_WIN_HEAD as the invite source.
                CommonModule.service.launchInviteUserToGroup(spec.viewModel.chatIdInfo.roomId, "ingroup", GroupMemberInviteSource.CHAT_WIN_HEAD.ordinal, false)
            }
        }
    }
}
