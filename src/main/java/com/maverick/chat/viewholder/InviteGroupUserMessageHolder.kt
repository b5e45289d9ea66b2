/*
 * Shows a chat message that carries a group invitation as a card with the group's avatar, name,
 * optional description and member count. onCreateView inflates the layout and stores its views in
 * lateinit fields, so it must run before onBindView, which reads them. Each bind installs fresh
 * listeners: a throttled tap opens the group-accept screen for the message, and a long press opens
 * a ChatMenuPopup with delete and report actions. The small public methods pass work to a
 * ChatMsgHandleDelegate owned by this holder; the bind code calls only deleteChatText, through the
 * popup's delete action.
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
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import listener.ChatItemClickListener

class InviteGroupUserMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    private lateinit var viewItemRoot: View
    private lateinit var viewGroupAvatar: ImageView

    private lateinit var viewGroupName: TextView
    private lateinit var viewGroupDescription: TextView
    private lateinit var viewGroupMemberCount: TextView
    /**
     * Created once per holder, so every message bound to this holder shares the same delegate.
     */
    private val delegate = ChatMsgHandleDelegate()

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isDisplayTime: Boolean,
    ) {
        // A message without group data clears the views and listeners left by the previous bind.
        val group = message.group ?: run {
            // Clearing the Glide request stops a pending load from an earlier bind from replacing
            // the default image on a reused view.
            Glide.with(viewGroupAvatar.context).clear(viewGroupAvatar)
            viewGroupAvatar.setImageResource(R.drawable.default_group_header)
            viewGroupName.text = null
            viewGroupDescription.setVisible(false)
            viewGroupMemberCount.text = null
            // Removing both listeners stops a reused card from acting on the previous message's
            // group.
            viewItemRoot.setOnClickListener(null)
            viewItemRoot.setOnLongClickListener(null)
            return
        }
        val groupId = group.groupId

        // The listener captures this bind's message, which is why it is set again on every bind.
        viewItemRoot.setOnClickListener {
            LogUtil.info("APP_CLICK_TAG", "$it")
            val now = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms
            if (ClickTimeTracker.elapsedSinceLastClick(viewItemRoot, now) <= 500 && viewItemRoot !is Checkable) {
                return@setOnClickListener
            }

            // The time is stored before launching, so the next tap is measured from this accepted
            // one.
            viewItemRoot.setLastClickTime(now)
            viewItemRoot.hideKeyboard()
            // Throws if the message has no client id.
            ChatModule.getService().launchGroupAccept(context, message.messageIdClient!!)
        }

        // The placeholder shows while loading, and the same default header replaces a failed load.
        Glide.with(viewGroupAvatar.context).load(group.profilePic)
            .placeholder(R.drawable.default_group_header)
            .error(R.drawable.default_group_header)
            .into(viewGroupAvatar)

        viewGroupName.text = group.name

        val description = group.description
        // Null, empty and whitespace-only descriptions all hide the view; the explicit show in the
        // other branch undoes a hide left by an earlier bind.
        if (description.isNullOrBlank()) {
            viewGroupDescription.setVisible(false)
        } else {
            viewGroupDescription.setVisible(true)
            viewGroupDescription.text = group.description
        }

        // Only a count of exactly 1 uses the singular string; any other count, including 0, is
        // formatted into the plural, e.g. 5 gives groups_x_members with "5".
        if (group.memberCount == 1)
            viewGroupMemberCount.text = context.getString(R.string.groups_1_member)
        else viewGroupMemberCount.text =
            context.getFormattedString(R.string.groups_x_members, group.memberCount.toString())

        viewItemRoot.setOnLongClickListener {
            // A message that is sending or failed consumes the long press without showing any
            // menu.
            if (message.mySending || message.myFailedToSend) return@setOnLongClickListener true
            // Delete is offered only for sent messages; otherwise onDelete is passed as null.
            val delMsg: ((Chat) -> Unit)? = if (message.hasSent) {
                { chat: Chat ->
                    deleteChatText(message)
                }
            } else null
            // The keyboard is hidden even when the menu turns out to be disabled below.
            fragment.activity?.let { KeyboardUtils.hideSoftInput(it) }
            // Only a value of true blocks the menu; false or null lets it show.
            if (spec.viewModel.isPopMenuDisabled.value == true) return@setOnLongClickListener true
            ChatMenuPopup(context, message).apply {
                bindMenuActions(onDelete = delMsg, onReport = { _: Chat ->
                    showReportWin()
                })
                chatPopView = this
                showNearAnchor(viewItemRoot)
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_private_chat_invite_group_user_msg, parent, false)
        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewGroupAvatar = view.findViewById(R.id.viewGroupAvatar)
        viewGroupName = view.findViewById(R.id.viewGroupName)
        viewGroupDescription = view.findViewById(R.id.viewGroupDescription)
        viewGroupMemberCount = view.findViewById(R.id.viewGroupMemberCount)
        return view
    }


    fun copyChatText(str: String?) {
        delegate.copyToClipboard(str)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        delegate.forwardChat(activity, chat)
    }

    /**
     * Reached from the popup's delete action with the bound message.
     */
    fun deleteChatText(chat: Chat) {
        delegate.handleChat(chat)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        delegate.saveVideo(activity, url)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        delegate.saveImage(activity, url)
    }

}
