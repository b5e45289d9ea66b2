/*
 * Shows a chat message that carries a group invitation card, with avatar, name, optional
 * description and member count. Tapping the card opens the apply-to-join flow. A long press opens
 * a menu with report and, for sent messages, delete. onCreateView must run before onBindView,
 * because it assigns the lateinit views that onBindView uses. The helper methods pass their work
 * to one ChatMsgHandleDelegate.
 */
package com.maverick.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import listener.ChatItemClickListener

class InviteGroupApprovalMessageHolder (
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * One delegate per holder, shared by all the helper methods below.
     */
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()
    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewItemRoot: View
    private lateinit var viewGroupAvatar: ImageView
    private lateinit var viewGroupName: TextView
    private lateinit var viewGroupDescription: TextView
    private lateinit var viewGroupMemberCount: TextView

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isSelectMode: Boolean) {
        // A message with no group returns at once, so the views and listeners keep whatever an
        // earlier bind gave them.
        val group = message.group ?: return
        val groupId = group.groupId

        // Uses wall-clock time for the debounce, keyed on viewItemRoot.
        val listener = { v: View ->
            LogUtil.info("APP_CLICK_TAG", v.toString())
            val now = System.currentTimeMillis()
            // 500ms内的重复点击忽略
            if (ClickTimeTracker.elapsedSinceLastClick(viewItemRoot, now) > 500L || viewItemRoot is Checkable) {
                viewItemRoot.setClickTime(now)
                // Hides the keyboard before starting the join flow.
                viewItemRoot.hideKeyboard()
                // Needs messageIdClient to be set; the !! throws when it is null.
                ChatModule.service.launchGroupInvitingApplyToJoin(context, message.messageIdClient!!, groupId)
            }
        }
        viewItemRoot.setOnClickListener(listener)
        // Shows the loading drawable while the image loads and the default group header if the
        // load fails.
        Glide.with(context)
            .load(group.profilePic)
            .error(R.drawable.default_group_header)
            .placeholder(R.drawable.ic_avater_white10_loading)
            .into(viewGroupAvatar)
        viewGroupName.text = group.name
        // A null, empty or whitespace-only description hides the line instead of showing blank
        // text.
        if (group.description.isNullOrBlank()) {
            viewGroupDescription.setVisible(false)
        } else {
            viewGroupDescription.setVisible(true)
            viewGroupDescription.text = group.description
        }
        // Only a count of exactly 1 uses the singular string; 0 or 5, for example, go through
        // groups_x_members as "0" or "5".
        if (group.memberCount == 1) {
            viewGroupMemberCount.text = context.getString(R.string.groups_1_member)
        } else {
            viewGroupMemberCount.text = formatString(context, R.string.groups_x_members, group.memberCount.toString())
        }

        viewItemRoot.setOnLongClickListener {
            // Returns true so the long press is consumed, but shows no menu.
            if (message.mySending || message.myFailedToSend) { //消息显示UI层时，将发送失败/发送中消息丢弃，不做处理
                return@setOnLongClickListener true
            }
            // 已发送的消息才提供删除操作
            val deleteListener: ((Chat) -> Unit)? = if (message.hasSent) {
                { chat -> deleteChatText(message) }
            } else {
                null
            }
            // The keyboard is hidden even when the check below then turns the menu off.
            fragment.activity?.let { KeyboardUtils.hideKeyboard(it) }

            // 在ViewPager中时不弹出菜单
            if (spec.viewModel.isPopMenuDisabled.value == true) {
                return@setOnLongClickListener true
            }
            val chatMenuPopup = ChatMenuPopup(context, message)
            chatMenuPopup.bindMenuActions(
                onDelete = deleteListener,
                onReport = { chat -> showReportWin() }
            )
            // Keeps a reference to the popup in the inherited chatPopView field.
            chatPopView = chatMenuPopup
            chatMenuPopup.showNearAnchor(viewItemRoot)
            // Returning true consumes the long press, so a normal click does not follow it.
            true
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        // Passes parent only to get layout params; attachToRoot is false, so the caller attaches
        // the view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_private_chat_invite_group_approval_msg, parent, false)
        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewGroupAvatar = view.findViewById(R.id.viewGroupAvatar)
        viewGroupName = view.findViewById(R.id.viewGroupName)
        viewGroupDescription = view.findViewById(R.id.viewGroupDescription)
        viewGroupMemberCount = view.findViewById(R.id.viewGroupMemberCount)
        return view
    }

    /**
     * Each helper here hands its work straight to chatMsgHandleDelegate.
     */
    fun copyChatText(text: String?) {
        chatMsgHandleDelegate.copyToClipboard(text)
    }

    /**
     * The long-press menu's delete action calls this with the bound message.
     */
    fun deleteChatText(chat: Chat) {
        chatMsgHandleDelegate.handleChat(chat)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        chatMsgHandleDelegate.forwardChat(activity, chat)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveImage(activity, url)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }
}
