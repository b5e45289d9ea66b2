/*
 * Lays out one row of a chat list: it inflates a shared row layout, lets a subclass create and
 * fill the message content, and arranges everything around it, such as the sender head, name,
 * badges, owner/manager flag, time header, spacing and the read receipt in private chats.
 * initialView must run once before bindView, because it fills the lateinit view fields and inserts
 * the subclass view returned by onCreateView. bindView picks the private or group path from the
 * chat type in spec. Each path compares the item with its neighbours in msgList to decide time
 * headers, clustering and padding, then calls onBindView last. The showChatTextBubble predicates
 * and the background setters give subclasses a first, middle, last or plain bubble shape from the
 * same neighbour data, and the click handlers open the sender's profile or, after a long press in
 * a group, post the sender for mentioning.
 */
package com.maverick.chat.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.data.PrivateChatTypingItem
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import app.chat.getSmallProfilePhotoUrl
import app.chat.format.ChatUtil
import listener.ChatItemClickListener

/**
 * context and itemView default to the parent's context and a fresh inflation of the base row
 * layout, made without attaching it to parent; the same itemView is handed to BaseViewHolder, so
 * every findViewById here searches that one inflated row.
 */
abstract class MessageHolder(
    open val fragment: BaseFragment,
    parent: ViewGroup,
    open val spec: IChatHolderSpec,
    open val chatItemClickListener: ChatItemClickListener?,
    open val context: Context = parent.context,
    open val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_chat_item_base, parent, false),
) : BaseViewHolder(itemView) {

    /**
     * Time of the last group head click that opened a profile, taken from
     * System.currentTimeMillis; it starts at 0 and is compared against CLICK_TO_USERINFO_INTERVAL
     * to drop rapid repeat clicks.
     */
    var lastClickSToUserInfo: Long = 0
    /**
     * These lateinit views are assigned only in initialView; reading any of them before it runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewMsgContentContainer: LinearLayout

    /**
     * Parent that receives the subclass content view in initialView.
     */
    lateinit var viewContentContainer: ViewGroup
    lateinit var viewPrivateChatPadding: View
    lateinit var viewGroupChatPadding: View
    /**
     * Cluster padding is the gap used between consecutive rows from the same sender; the bind
     * paths show either it or the private/group padding below a row, never both.
     */
    lateinit var viewChatClusterPadding: View
    /**
     * The bind methods look up their own TextView with this same id instead of using this field.
     */
    lateinit var viewMessageTimeSent: View
    lateinit var viewContentPadding: View

    /**
     * Hook for subclasses; when true, bindPrivateChatView swaps whose id, side and photo the row
     * uses for a missed call placed by the current user.
     */
    open fun isMissCallMessage() = false
    open fun isMediaReplyMessage() = false

    /**
     * Called once from initialView with viewContentContainer as the intended parent; a null result
     * leaves the container empty.
     */
    abstract fun onCreateView(container: ViewGroup): View?
    abstract fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, sentFromMe: Boolean)

    /**
     * Nothing in this class assigns chatPopView, so a null value means there is no popup to
     * dismiss.
     */
    open fun hideChatPopView() {
        chatPopView?.dismiss()
    }

    /**
     * Holder-level flag a subclass overrides for system rows; both bind paths use it, not the
     * per-item check, to hide the head, names, badges and read receipt.
     */
    open fun isSystemMessage() = false

    /**
     * true only for a RealChatMessageItem that reports itself as a system message; null and any
     * other ChatData type, including typing rows, give false.
     */
    open fun chatDataIsSystemMessage(chatData: ChatData?): Boolean {
        return if (chatData != null && chatData is RealChatMessageItem) {
            chatData.isSystemMessage()
        } else false
    }

    /**
     * Typing indicator rows are PrivateChatTypingItem instances; null gives false.
     */
    open fun chatDataIsTypingMessage(chatData: ChatData?): Boolean {
        return chatData != null && chatData is PrivateChatTypingItem
    }

    /**
     * Same pattern as chatDataIsSystemMessage: only a RealChatMessageItem that is a roll-call
     * reply returns true, anything else false.
     */
    open fun chatDataIsReplyRollCallMessage(chatData: ChatData?): Boolean {
        return if (chatData != null && chatData is RealChatMessageItem) {
            chatData.isRollCallReplyMessage()
        } else false
    }

    /**
     * Same pattern again for plain text messages; the bubble predicates use it to decide whether a
     * roll-call reply starts a bubble run.
     */
    open fun chatDataIsTextMessage(chatData: ChatData?): Boolean {
        return if (chatData != null && chatData is RealChatMessageItem) {
            chatData.isTextMessage()
        } else false
    }

    /**
     * runCatching drops any exception from building or showing the dialog, for example the
     * IllegalStateException parentFragmentManager throws when the fragment is not attached, so a
     * failed report opens nothing and reports nothing. The room id comes from
     * spec.viewModel.chatIdInfo, while the chat type checks read spec.chatIdInfo.
     */
    fun showReportWin() {
        runCatching {
            ReportWhereDialogFragment.newInstance(spec.viewModel.chatIdInfo.roomId, true, REPORT_SRC)
                .show(fragment.parentFragmentManager, ReportWhereDialogFragment.TAG)
        }
    }

    /**
     * The chat type is held as a ChatType ordinal in dayNumber; a value matching neither the
     * private nor the group ordinal makes bindView leave the row unbound apart from hiding the
     * paddings.
     */
    open fun isPrivateChat(): Boolean {
        return spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal
    }

    /**
     * true when the open chat's id equals the private chat id built for the current user, i.e. a
     * chat with oneself; bindPrivateChatView then never shows the seen state.
     */
    open fun isMyselfChat(): Boolean {
        return spec.chatIdInfo.chatId == ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, UserManager.currentUserId)
    }

    open fun isGroupChat(): Boolean {
        return spec.chatIdInfo.dayNumber == ChatType.GROUP_CHAT.ordinal
    }

    /**
     * A typing row in a private chat never gets a header. Otherwise a header is shown when the
     * previous item is not a real message (first row, typing row, null) or the gap exceeds
     * DURATION_SHOW_TIME. Example: previous sendAt 1,000,000 and current 1,200,000 give 200,000,
     * not above 300,000, so no header; current 1,400,000 gives 400,000, so a header. A gap of
     * exactly 300,000 shows none.
     */
    open fun showSendTime(curChatData: ChatData?, preChatData: ChatData?): Boolean {
        if (isPrivateChat() && curChatData != null && curChatData is PrivateChatTypingItem) return false
        return if (preChatData != null && preChatData is RealChatMessageItem) {
            // When the previous item is a real message the current one must be a
            // RealChatMessageItem too, because this cast is unchecked.
            curChatData as RealChatMessageItem
            val curTime = curChatData.chat.sendAt
            val preTime = preChatData.chat.sendAt
            curTime - preTime > DURATION_SHOW_TIME
        } else true
    }

    /**
     * true only for a real message whose sender LoginUtil reports as the current user, so a
     * non-null fromUserId is required. The background setters use it to choose right-side
     * drawables; note that the local sentFromMe in the bind methods is true for the opposite case.
     */
    open fun isSentFromMe(chatData: ChatData?): Boolean {
        return if (chatData != null && chatData is RealChatMessageItem) {
            val fromUserId = chatData.chat.fromUserId
            LoginUtil.isCurrentUser(fromUserId!!)
        } else {
            false
        }
    }

    /**
     * A custom chat background forces black text for everyone; otherwise the caller's flag picks
     * white, and other rows get the color resource.
     */
    open fun getTextColor(isSentFromMe: Boolean): Int {
        return if (spec.hasChatBg()) {
            Color.BLACK
        } else {
            if (isSentFromMe) {
                Color.WHITE
            } else {
                ResourcesCompat.getColor(AppContext.getResources2(), R.color.color_FF34FF60, null)
            }
        }
    }

    /**
     * Decides whether a row and the one after it belong to the same sender run. A system message
     * on either side always ends the run.
     */
    open fun isSentFromSamePerson(curChatData: ChatData?, nextChatData: ChatData?): Boolean {
        if (chatDataIsSystemMessage(curChatData) || chatDataIsSystemMessage(nextChatData)) return false
        // Private chat with a real message followed by the typing row: the typing row counts as
        // the same sender exactly when the message is not from the current user. An empty sender
        // id falls through and yields false, since a typing row is not a RealChatMessageItem.
        if (isPrivateChat() && nextChatData != null && curChatData != null && curChatData is RealChatMessageItem && nextChatData is PrivateChatTypingItem) {
            val curChat = curChatData.chat
            if (curChat != null) {
                val curUserId = curChat.fromUserId
                if (!TextUtils.isEmpty(curUserId)) {
                    return !LoginUtil.isCurrentUser(curUserId!!)
                }
            }
        }
        // Otherwise both must be real messages with equal fromUserId; any null neighbour gives
        // false. Two null sender ids also compare equal here.
        return if (nextChatData != null && nextChatData is RealChatMessageItem && curChatData != null && curChatData is RealChatMessageItem) {
            val curUserId = curChatData.chat.fromUserId
            val nextUserId = nextChatData.chat.fromUserId
            curUserId == nextUserId
        } else false
    }

    /**
     * Looks only at the previous row: clustered when both it and the current row are real,
     * non-system messages from the same sender. A null previous row or any non-real item gives
     * false.
     */
    open fun isCluster(position: Int, curChatData: ChatData?, preChatData: ChatData?, nextChatData: ChatData?): Boolean {
        if (preChatData == null) {
            return false
        }
        if (preChatData is RealChatMessageItem && curChatData is RealChatMessageItem) {
            if (curChatData.isSystemMessage()) return false
            if (preChatData.isSystemMessage()) return false
            val curUserId = curChatData.chat.fromUserId
            val preUserId = preChatData.chat.fromUserId
            return curUserId == preUserId
        }
        return false
    }

    /**
     * Must run once per holder before bindView; it binds the fixed children of the base layout,
     * then asks the subclass for its content view and appends it.
     */
    fun initialView() {
        viewMsgContentContainer = itemView.findViewById(R.id.viewMsgContentContainer)
        viewContentContainer = itemView.findViewById(R.id.viewContentContainer)
        viewPrivateChatPadding = itemView.findViewById(R.id.viewPrivateChatPadding)
        viewChatClusterPadding = itemView.findViewById<View>(R.id.viewChatClusterPadding)
        viewGroupChatPadding = itemView.findViewById<View>(R.id.viewGroupChatPadding)
        viewMessageTimeSent = itemView.findViewById(R.id.viewMessageTimeSent)
        viewContentPadding = itemView.findViewById(R.id.viewContentPadding)
        val contentView = onCreateView(viewContentContainer)
        if (contentView != null) {
            viewContentContainer.addView(contentView)
        }
    }

    /**
     * The group padding is hidden first because only the group path ever shows it again; a
     * recycled row moving to a private chat would otherwise keep it. Each branch also resets the
     * other paddings to a known state before its bind method makes the final choice.
     */
    fun bindView(msgList: List<ChatData>, message: Chat, position: Int) {
        viewGroupChatPadding.setVisible(false)

        when {
            isPrivateChat() -> {
                viewPrivateChatPadding.setVisible(true)
                viewChatClusterPadding.setVisible(false)
                viewContentPadding.setVisible(false)
                bindPrivateChatView(msgList, message, position)
            }

            isGroupChat() -> {
                viewPrivateChatPadding.setVisible(false)
                viewChatClusterPadding.setVisible(false)
                viewContentPadding.setVisible(false)
                bindGroupChatView(msgList, message, position)

            }
        }
    }

    /**
     * Popup reference that hideChatPopView dismisses; this class only reads it.
     */
    var chatPopView: ChatMenuPopup? = null

    /**
     * 1000 * 60 * 5 = 300,000 in the unit of Chat.sendAt; with millisecond timestamps that is five
     * minutes between messages before a new time header appears.
     */
    private val DURATION_SHOW_TIME = 1000 * 60 * 5L

    private val TAG = "MessageHolder"

    /**
     * Group row binding: picks the side and identity views by sender, decides time header,
     * clustering and bottom gap from the neighbours, shows the name and owner/manager flag on
     * non-clustered rows, then hands over to onBindView and wires the head clicks.
     */
    @SuppressLint("SetTextI18n")
    fun bindGroupChatView(msgList: List<ChatData>, message: Chat, position: Int) {
        val context = itemView.context
        val viewReadByOthersTips = itemView.findViewById<View>(R.id.viewReadByOthersTips)
        viewReadByOthersTips.setVisible(false)
        val viewUserNameContainer = itemView.findViewById<View>(R.id.viewUserNameContainer)


        var viewUserNameLeftContainer = itemView.findViewById<View>(R.id.viewUserNameLeftContainer)
        var tvUserNameLeft = itemView.findViewById<TextView>(R.id.tvUserNameLeft)
        var tvLeaderFlagLeft = itemView.findViewById<TextView>(R.id.tvLeaderFlagLeft)
        var viewUserNameRightContainer = itemView.findViewById<View>(R.id.viewUserNameRightContainer)
        var tvUserNameRight = itemView.findViewById<TextView>(R.id.tvUserNameRight)
        var tvLeaderFlagRight = itemView.findViewById<TextView>(R.id.tvLeaderFlagRight)
        var viewLeftBadge = itemView.findViewById<BadgeView>(R.id.viewLeftBadge)
        var viewRightBadge = itemView.findViewById<BadgeView>(R.id.viewRightBadge)


        var ivUserHead: MovingHeadView
        // fromUserId!! requires every group message to carry a sender id.
        val userId = UserManager.currentUser.uid
        val fromUserId = message.fromUserId!!
        // The cached user entity is preferred; message.fromUser fills an empty photo URL or
        // nickname, and "" is the last fallback.
        val fromUserEntity = AppUserManager.getUserById(fromUserId, true)
        val fromUser = message.fromUser
        // true when someone other than the current user sent the message: those rows use the left
        // head, left name, flag and badge, and START gravity; the current user's rows use the
        // right head and END gravity.
        val sentFromMe = fromUserId != userId
        var smallProfilePhoto = fromUserEntity.smallUserProfilePhoto
        val canShowMovingProfilePhoto = fromUserEntity.canShowMovingProfilePhoto
        var nickname: CharSequence? = fromUserEntity.nickname
        if (smallProfilePhoto == null || smallProfilePhoto.isEmpty()) {
            smallProfilePhoto = fromUser?.getSmallProfilePhotoUrl() ?: ""
        }
        if (nickname == null || nickname.isEmpty()) {
            nickname = fromUser?.nickname ?: ""
        }

        if (sentFromMe) {
            ivUserHead = itemView.findViewById<View>(R.id.ivHeadLeft) as MovingHeadView
            itemView.findViewById<View>(R.id.ivHeaderRight).setVisible(false)
            viewUserNameRightContainer.setVisible(false)
            tvUserNameRight.setVisible(false)
            tvLeaderFlagRight.setVisible(false)
            tvUserNameLeft.setVisible(true)
            tvLeaderFlagLeft.setVisible(true)
            viewLeftBadge.setVisible(true)
            viewRightBadge.setVisible(false)
            viewLeftBadge.setData(fromUserEntity)
            // the name and flag shown below are the left-side ones for messages from others
            tvUserNameRight = tvUserNameLeft
            tvLeaderFlagRight = tvLeaderFlagLeft
        } else {
            ivUserHead = itemView.findViewById<View>(R.id.ivHeaderRight) as MovingHeadView
            itemView.findViewById<View>(R.id.ivHeadLeft).setVisible(false)
            tvUserNameLeft.setVisible(false)
            tvLeaderFlagLeft.setVisible(false)
            viewLeftBadge.setVisible(false)
            viewRightBadge.setData(fromUserEntity)
            // For the current user's rows the left-container variable now refers to the right
            // container, so the later show and hide calls act on whichever side is in use.
            viewUserNameLeftContainer = viewUserNameRightContainer
        }
        // The entity nickname is written first; for non-clustered, non-system rows from others it
        // is overwritten below through the alias with the fallback-aware nickname.
        tvUserNameLeft.text = fromUserEntity.nickname
        // Neighbours: position 0 has no previous item and the last position no next item; position
        // must be a valid index into msgList.
        val data = msgList[position]
        val preChatData = if (position > 0) msgList[position - 1] else null
        val nextChatData = if (position + 1 < msgList.size) msgList[position + 1] else null
        var showSendTime = showSendTime(data, preChatData)
        // Whether the following row will show a time header, which decides the gap under this row;
        // only a real next message can count.
        val cNextShowSendTime = nextChatData != null && nextChatData is RealChatMessageItem && showSendTime(nextChatData, data)
        var tipMessage = chatDataIsSystemMessage(preChatData)
        var isCurrentSystemMessage = chatDataIsSystemMessage(data)
        var nextChatDataIsSystemMessage = chatDataIsSystemMessage(nextChatData)
        // A row clusters under the previous one only when neither is a system message, it has no
        // time header, it is not first, and the sender matches. Example: two messages from one
        // user sent one minute apart; the second clusters and loses its head and name.
        var cluster = (!tipMessage
                && !isCurrentSystemMessage
                && !showSendTime
                && position > 0
                && isCluster(position, data, preChatData, nextChatData))
        // A system message that follows a normal row always shows its time and never clusters;
        // data is a RealChatMessageItem here because the system check passed, so the cast below
        // holds.
        if (isCurrentSystemMessage && !tipMessage && position > 0) {
            showSendTime = true
            cluster = false
        }
        // A system message after another system message never clusters, but its header still
        // follows the time rule.
        if (isCurrentSystemMessage && tipMessage && position > 0) {
            cluster = false
        }
        val viewMessageTimeSent = itemView.findViewById<TextView>(R.id.viewMessageTimeSent)
        if (showSendTime) {
            viewMessageTimeSent.text = spec.getFormatDate(viewMessageTimeSent.context, (data as RealChatMessageItem).chat.sendAt)
            viewMessageTimeSent.setVisible(true)
        } else {
            viewMessageTimeSent.text = ""
            viewMessageTimeSent.setVisible(false)
        }
        // Gap height: the system text margin when the next row shows a header, or when this system
        // row sits next to another system row; otherwise the smaller no-show-time margin.
        val viewGroupChatPaddingLayoutParams = viewGroupChatPadding.layoutParams
        if (cNextShowSendTime) {
            viewGroupChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
        } else {
            viewGroupChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_msg_no_show_time_margin)
            if (isCurrentSystemMessage && nextChatDataIsSystemMessage) {
                viewGroupChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            } else if (isCurrentSystemMessage && tipMessage) {
                viewGroupChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            }
        }
        viewGroupChatPadding.layoutParams = viewGroupChatPaddingLayoutParams
        // Group padding goes under a normal row followed by a system row; cluster padding under a
        // row continued by the same sender with no header in between; after that, a next header
        // forces group padding, and otherwise this row's own cluster flag decides, except that the
        // last row always gets group padding.
        if (!isCurrentSystemMessage && nextChatDataIsSystemMessage) {
            viewGroupChatPadding.setVisible(true)
            viewChatClusterPadding.setVisible(false)
        } else if (!isCurrentSystemMessage && !nextChatDataIsSystemMessage && !cNextShowSendTime && isSentFromSamePerson(data, nextChatData)) {
            viewGroupChatPadding.setVisible(false)
            viewChatClusterPadding.setVisible(true)
        } else {
            if (cNextShowSendTime) {
                viewGroupChatPadding.setVisible(true)
                viewChatClusterPadding.setVisible(false)
            } else {
                viewGroupChatPadding.setVisible(!cluster)
                viewChatClusterPadding.setVisible(cluster)
                if (nextChatData == null) {
                    viewGroupChatPadding.setVisible(true)
                    viewChatClusterPadding.setVisible(false)
                }
            }
        }

        // System rows hide every identity view; clustered rows hide only the head and name,
        // leaving badges as set above; other rows show the head, the name and, where allowed, the
        // flag.
        if (isSystemMessage()) {
            ivUserHead.setVisible(false)
            tvUserNameLeft.setVisible(false)
            tvLeaderFlagLeft.setVisible(false)
            viewLeftBadge.setVisible(false)
            viewRightBadge.setVisible(false)
            viewUserNameContainer.setVisible(false)
            viewUserNameLeftContainer.setVisible(false)

        } else if (cluster) {
            ivUserHead.setVisible(false)
            viewUserNameContainer.setVisible(false)
            viewUserNameLeftContainer.setVisible(false)

        } else {
            ivUserHead.setVisible(true)
            viewUserNameContainer.setVisible(true)
            viewUserNameLeftContainer.setVisible(true)
            tvUserNameRight.setVisible(true)
            tvUserNameRight.text = nickname
            // The owner check runs before the admin check, so a user who is both shows the owner
            // flag.
            val isOwner = GroupModule.service.isGroupOwner(spec.viewModel.chatIdInfo.roomId, fromUserId)
            val isManager = GroupModule.service.isGroupAdmin(spec.viewModel.chatIdInfo.roomId, fromUserId)
            // Owner and manager flags are never shown in a private group.
            if (spec.viewModel.isPrivateGroup()) {
                tvLeaderFlagRight.setVisible(false)
            } else if (isOwner) {
                tvLeaderFlagRight.setText(R.string.groups_common_owner)
                tvLeaderFlagRight.setBackgroundResource(R.drawable.bg_group_owner_flag)
                tvLeaderFlagRight.setVisible(true)
            } else if (isManager) {
                tvLeaderFlagRight.setText(R.string.groups_common_managers)
                tvLeaderFlagRight.setBackgroundResource(R.drawable.bg_group_manager_flag)
                tvLeaderFlagRight.setVisible(true)
            } else {
                tvLeaderFlagRight.setVisible(false)
            }
        }
        // Other senders align to START and the current user to END.
        viewMsgContentContainer.gravity = if (sentFromMe) Gravity.START else Gravity.END
        // setImage is called only with a non-empty URL.
        if (!TextUtils.isEmpty(smallProfilePhoto)) {
            ivUserHead.setImage(smallProfilePhoto, R.drawable.transparent, R.drawable.transparent, canShowMovingProfilePhoto)
        }
        // The name label clicked is the alias chosen above, i.e. the label on the visible side.
        setMentionClickEvent(tvUserNameRight, message, position)
        // Margins are reset before onBindView so the subclass sees and may change the final
        // values.
        setMsgContentContainerMargin()
        onBindView(msgList, message, position, sentFromMe)
        // Clicks inside the interval since the last accepted click are ignored. A click that
        // follows a long press skips the profile and clears isMentionSb, so only the next click
        // opens the profile.
        ivUserHead.setOnClickListener {
            if (!StringUtils.hasIntervalPassed(lastClickSToUserInfo, CLICK_TO_USERINFO_INTERVAL)) return@setOnClickListener
            lastClickSToUserInfo = System.currentTimeMillis()
            if (!isMentionSb) {
                it.performClickFeedback()
                toUserInfo(fromUserId)
            }
            isMentionSb = false
        }
        // The long-press mention is attached only to the left head, which this method shows for
        // other senders.
        itemView.findViewById<View>(R.id.ivHeadLeft).setOnLongClickListener {
            isMentionSb = true
            mentionSb(it, message, position)
            // false lets the tap that ends the long press run and clear the flag.
            false
        }
    }

    /**
     * Set by a long press on the left head and cleared by the next head click, so that click does
     * not also open the profile.
     */
    private var isMentionSb = false
    /**
     * Passed with lastClickSToUserInfo to StringUtils.hasIntervalPassed to throttle profile
     * opening from the group head.
     */
    val CLICK_TO_USERINFO_INTERVAL = 1000

    /**
     * Replaces any earlier click listener on the view with a closure built from the view, a 500L
     * value, this holder, the message and its position.
     */
    open fun setMentionClickEvent(tvMessage: View, message: Chat, absoluteAdapterPosition: Int) {
        tvMessage.setOnClickListener(
            MessageHolderSetMentionClickEventInlinedSingleClickClosure(false, tvMessage, 500L, false, this, message, absoluteAdapterPosition)
        )
    }

    /**
     * A mention is posted only in group chats the current user has joined, for messages from
     * someone else that carry both a sender id and a user object; the user is then posted to
     * spec.messagesViewModel.users for whatever observes it.
     */
    open fun mentionSb(view: View?, message: Chat, position: Int) {
        if (isPrivateChat()) return
        if (!GroupModule.service.meJoined(spec.viewModel.chatIdInfo.roomId)) return
        val fromUserId = message.fromUserId
        if (fromUserId == null || fromUserId == UserManager.currentUser.uid) return
        val fromUser = message.fromUser ?: return
        spec.messagesViewModel.users.postValue(fromUser)
    }

    /**
     * Private row binding: chooses the side, shows a sent/seen receipt under the current user's
     * latest row, sets time header and bottom gap, hides the head on clustered rows, then calls
     * onBindView and wires the head click.
     */
    fun bindPrivateChatView(msgList: List<ChatData>, message: Chat, position: Int) {
        val context = itemView.context
        val viewReadByOthersTips = itemView.findViewById<View>(R.id.viewReadByOthersTips)
        viewReadByOthersTips.setVisible(false)
        val viewUserNameContainer = itemView.findViewById<View>(R.id.viewUserNameContainer)
        viewUserNameContainer.setVisible(false)
        val userId = UserManager.currentUser.uid
        var fromUserId = message.fromUserId
        // Same meaning as in the group path: true when the sender is not the current user.
        var sentFromMe = fromUserId != userId
        // For a missed call placed by the current user, the row is treated as the current user's
        // (right side) but fromUserId is replaced by the room id parsed from the chat id, so the
        // badge, nickname and head click refer to the other party. Example: the current user
        // called and missed; the right head shows the current user's photo, and tapping it opens
        // the other person's profile.
        if (isMissCallMessage()) {
            if (LoginUtil.isCurrentUser(fromUserId!!)) {
                sentFromMe = false
                val chatIdInfo = ChatUtil.parseChatId(message.chatId)
                fromUserId = chatIdInfo.roomId
            }
        }
        // fromUserId!! requires a sender id on every private message.
        val userEntity = AppUserManager.getUserById(fromUserId!!, true)
        var smallProfilePhoto = userEntity.smallUserProfilePhoto
        var canShowMovingProfilePhoto = userEntity.canShowMovingProfilePhoto
        if (isMissCallMessage() && !sentFromMe) {
            smallProfilePhoto = UserManager.currentUser.smallUserProfilePhoto
            canShowMovingProfilePhoto = UserManager.currentUser.canShowMovingProfilePhoto
        }
        // Starts as the left head and is reassigned per side below; the left head is both the
        // default and the choice for other senders.
        var ivUserHead = itemView.findViewById<MovingHeadView>(R.id.ivHeadLeft)
        val tvUserName = itemView.findViewById<TextView>(R.id.tvUserNameLeft)
        val viewLeftBadge = itemView.findViewById<BadgeView>(R.id.viewLeftBadge)
        val viewRightBadge = itemView.findViewById<BadgeView>(R.id.viewRightBadge)
        if (sentFromMe) {
            ivUserHead = itemView.findViewById(R.id.ivHeadLeft)
            itemView.findViewById<View>(R.id.ivHeaderRight).setVisible(false)
            viewRightBadge.setVisible(false)
        } else {
            itemView.findViewById<View>(R.id.ivHeadLeft).setVisible(false)
            ivUserHead = itemView.findViewById(R.id.ivHeaderRight)

            // The receipt appears only on the current user's row at spec.lastChatPosition; every
            // other row hides it.
            if (position == spec.lastChatPosition) {
                itemView.findViewById<View>(R.id.viewReadByOthersTips).setVisible(true)
                val viewReadByOthersStatusIcon = itemView.findViewById<ImageView>(R.id.viewReadByOthersStatusIcon)
                val viewReadByOthersSendingProgressBar = itemView.findViewById<ProgressBar>(R.id.viewReadByOthersSendingProgressBar)
                val tvReadByOthersStatus = itemView.findViewById<TextView>(R.id.tvReadByOthersStatus)
                // For an unsent message the receipt container stays visible but its icon, progress
                // bar and text are all hidden.
                if (!message.hasSent) {
                    viewReadByOthersSendingProgressBar.setVisible(false)
                    viewReadByOthersStatusIcon.setVisible(false)
                    tvReadByOthersStatus.setVisible(false)
                } else {
                    tvReadByOthersStatus.setVisible(true)
                    viewReadByOthersSendingProgressBar.setVisible(false)
                    viewReadByOthersStatusIcon.setVisible(true)
                    val fellowLastReadInClusterMsgId = spec.fellowLastReadMsgId
                    // An empty last-read id gives 1, meaning not yet read. Otherwise the ids are
                    // compared as strings: "m20" against last read "m15" is positive, so Sent;
                    // equal or smaller ids show Seen.
                    val compare = if (TextUtils.isEmpty(fellowLastReadInClusterMsgId)) {
                        1
                    } else {
                        message.messageIdServer!!.compareTo(fellowLastReadInClusterMsgId)
                    }
                    if (compare > 0) {
                        viewReadByOthersStatusIcon.setImageResource(R.drawable.ic_chatroom_sent)
                        tvReadByOthersStatus.setText(R.string.chat_sent)
                    } else {
                        viewReadByOthersStatusIcon.setImageResource(R.drawable.ic_chatroom_read)
                        tvReadByOthersStatus.setText(R.string.chat_seen)
                        // In a chat with oneself the seen state is always replaced by Sent.
                        if (isMyselfChat()) {
                            viewReadByOthersStatusIcon.setImageResource(R.drawable.ic_chatroom_sent)
                            tvReadByOthersStatus.setText(R.string.chat_sent)
                        }
                    }
                }
            } else {
                itemView.findViewById<View>(R.id.viewReadByOthersTips).setVisible(false)
            }
            // The current user's rows never show the left name or badge; the badge data goes to
            // the right badge instead.
            tvUserName.setVisible(false)
            viewLeftBadge.setVisible(false)
            viewRightBadge.setData(userEntity)
        }
        val data = msgList[position]
        val preChatData = if (position > 0) msgList[position - 1] else null
        val nextChatData = if (position + 1 < msgList.size) msgList[position + 1] else null

        val showSendTime = showSendTime(data, preChatData)
        val cNextShowSendTime = nextChatData != null && nextChatData is RealChatMessageItem && showSendTime(nextChatData, data)
        // Unlike the group path there are no explicit system checks here; isCluster already
        // returns false when either row is a system message.
        val cluster = (!showSendTime
                && position > 0
                && isCluster(position, data, preChatData, nextChatData))

        val viewMessageTimeSent = itemView.findViewById<TextView>(R.id.viewMessageTimeSent)
        if (showSendTime) {
            viewMessageTimeSent.text = spec.getFormatDate(viewMessageTimeSent.context, (data as RealChatMessageItem).chat.sendAt)
            viewMessageTimeSent.setVisible(true)
        } else {
            viewMessageTimeSent.text = ""
            viewMessageTimeSent.setVisible(false)
        }
        val tipMessage = chatDataIsSystemMessage(preChatData)
        val currentChatIsTip = chatDataIsSystemMessage(data)
        val cNextIsTip = chatDataIsSystemMessage(nextChatData)
        // Net effect of the branches: the system text margin whenever the next row shows a header
        // or this or the next row is a system message, and the no-show-time margin only between
        // two normal rows with no header.
        val viewPrivateChatPaddingLayoutParams = viewPrivateChatPadding.layoutParams
        if (cNextShowSendTime) {
            viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
        } else {
            viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_msg_no_show_time_margin)
            if (currentChatIsTip && cNextIsTip) {
                viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            } else if (currentChatIsTip && tipMessage) {
                viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            } else if (!currentChatIsTip && cNextIsTip) {
                viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            } else if (currentChatIsTip && !cNextIsTip) {
                viewPrivateChatPaddingLayoutParams.height = context.resources.getDimensionPixelSize(R.dimen.chat_system_text_margin)
            }
        }
        viewPrivateChatPadding.layoutParams = viewPrivateChatPaddingLayoutParams
        // Cluster padding when the next row continues this sender's run without a header, private
        // padding otherwise.
        if (!cNextShowSendTime && isSentFromSamePerson(data, nextChatData)) {
            viewPrivateChatPadding.setVisible(false)
            viewChatClusterPadding.setVisible(true)
        } else {
            viewPrivateChatPadding.setVisible(true)
            viewChatClusterPadding.setVisible(false)
        }
        // System rows hide the head, badges and read receipt even at the last position;
        // viewFirstContentNoClusterPadding is hidden only for clustered rows.
        if (isSystemMessage()) {
            ivUserHead.setVisible(false)
            viewLeftBadge.setVisible(false)
            viewRightBadge.setVisible(false)
            if (itemView.findViewById<View>(R.id.viewReadByOthersTips).isViewVisible()) {
                itemView.findViewById<View>(R.id.viewReadByOthersTips).setVisible(false)
            }
            itemView.findViewById<View>(R.id.viewFirstContentNoClusterPadding).setVisible(true)
        } else if (cluster) {
            ivUserHead.setVisible(false)
            itemView.findViewById<View>(R.id.viewFirstContentNoClusterPadding).setVisible(false)
        } else {
            ivUserHead.setVisible(true)
            itemView.findViewById<View>(R.id.viewFirstContentNoClusterPadding).setVisible(true)
        }
        viewMsgContentContainer.gravity = if (sentFromMe) Gravity.START else Gravity.END
        if (!TextUtils.isEmpty(smallProfilePhoto)) {
            ivUserHead.setImage(smallProfilePhoto, R.drawable.transparent, R.drawable.transparent, canShowMovingProfilePhoto)
        }
        // The nickname goes to the left label, which stays hidden on the current user's rows.
        tvUserName.text = userEntity.nickname
        setMsgContentContainerMargin()
        onBindView(msgList, message, position, sentFromMe)
        // No click throttle here; special user ids never open a profile, and for a missed call
        // fromUserId is the other party's id set above.
        ivUserHead.setOnClickListener {
            if (!UserManager.isSpecialUserId(fromUserId)) {
                it.performClickFeedback()
                toUserInfo(fromUserId)
            }
        }
    }

    /**
     * Requires viewMsgContentContainer to sit in a FrameLayout, or the cast throws
     * ClassCastException. It runs before onBindView on every bind, so margins a subclass changed
     * on an earlier bind are reset to the same dimension on both sides.
     */
    open fun setMsgContentContainerMargin() {
        viewMsgContentContainer.layoutParams = (viewMsgContentContainer.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = context.resources.getDimensionPixelSize(R.dimen.message_content_horizontal_margin)
            rightMargin = context.resources.getDimensionPixelSize(R.dimen.message_content_horizontal_margin)
        }
    }

    /**
     * In the three bubble predicates nextChatData is the message being styled, curChatData the one
     * before it and preChatData the one after, as their showSendTime calls show. A first bubble
     * opens a run: either the sender changed before this row or this row has its own time header,
     * and the row after continues the sender with no header. A roll-call reply is first only when
     * the following row is a text message.
     */
    open fun showChatTextBubbleFirstBg(curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Boolean {
        return if (!isSentFromSamePerson(curChatData, nextChatData)) {
            if (isSentFromSamePerson(nextChatData, preChatData)) {
                val nextShowSendTime = preChatData != null && preChatData is RealChatMessageItem && showSendTime(preChatData, nextChatData)
                if (chatDataIsReplyRollCallMessage(nextChatData)) {
                    return chatDataIsTextMessage(preChatData)
                } else if (!nextShowSendTime) {
                    !chatDataIsSystemMessage(preChatData)
                } else false
            } else false
        } else {
            if (isSentFromSamePerson(nextChatData, preChatData)) {
                val curShowSendTime = showSendTime(nextChatData, curChatData)
                val nextShowSendTime = preChatData != null && preChatData is RealChatMessageItem && showSendTime(preChatData, nextChatData)
                if (chatDataIsReplyRollCallMessage(nextChatData)) {
                    return chatDataIsTextMessage(preChatData)
                } else if (curShowSendTime && !nextShowSendTime) {
                    !chatDataIsSystemMessage(preChatData)
                } else false
            } else false
        }
    }

    /**
     * A middle bubble needs the rows before and after to share this sender, no time header on this
     * row or the one after, a non-null row after, and no system or roll-call reply among the rows
     * before, this one and after.
     */
    open fun showChatTextBubbleMiddleBg(curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Boolean {
        return if (isSentFromSamePerson(curChatData, nextChatData) && isSentFromSamePerson(nextChatData, preChatData)) {
            val curShowSendTime = showSendTime(nextChatData, curChatData)
            val nextShowSendTime = preChatData != null && preChatData is RealChatMessageItem && showSendTime(preChatData, nextChatData)
            if (chatDataIsReplyRollCallMessage(nextChatData)) {
                return false
            } else {
                !curShowSendTime && !nextShowSendTime && !chatDataIsSystemMessage(curChatData)
                        && !chatDataIsSystemMessage(preChatData)
                        && !chatDataIsReplyRollCallMessage(curChatData)
                        && !chatDataIsReplyRollCallMessage(preChatData)
                        && preChatData != null
            }
        } else false
    }

    /**
     * An end bubble closes a run: the row before shares the sender and this row has no header,
     * while the row after either changes sender or starts a new header; a roll-call reply row, or
     * a system row before, gives false.
     */
    open fun showChatTextBubbleEndBg(curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Boolean {
        return if (isSentFromSamePerson(curChatData, nextChatData)) {
            if (!isSentFromSamePerson(nextChatData, preChatData)) {
                val curShowSendTime = showSendTime(nextChatData, curChatData)
                val nextShowSendTime = preChatData != null && preChatData is RealChatMessageItem && showSendTime(preChatData, nextChatData)
                if (!curShowSendTime) {
                    if (chatDataIsSystemMessage(curChatData)) {
                        return false
                    } else {
                        !chatDataIsReplyRollCallMessage(nextChatData)
                    }
                } else if (curShowSendTime) {
                    return false
                } else if (nextShowSendTime) {
                    if (chatDataIsSystemMessage(curChatData)) false
                    else !chatDataIsReplyRollCallMessage(curChatData)
                } else if (chatDataIsReplyRollCallMessage(curChatData)) true
                else false
            } else {
                // In a private chat a typing row after a message from the other person counts as
                // the same sender, so that message still takes the end shape.
                if (isPrivateChat() && preChatData != null && preChatData is PrivateChatTypingItem) true
                else {
                    val curShowSendTime = showSendTime(nextChatData, curChatData)
                    val nextShowSendTime = preChatData != null && preChatData is RealChatMessageItem && showSendTime(preChatData, nextChatData)
                    if (!curShowSendTime) {
                        if (nextShowSendTime) {
                            if (chatDataIsSystemMessage(curChatData)) false
                            else {
                                val result = chatDataIsReplyRollCallMessage(curChatData)
                                true
                            }
                        } else if (chatDataIsReplyRollCallMessage(preChatData) && !chatDataIsReplyRollCallMessage(curChatData)) true
                        else false
                    } else false
                }
            }
        } else false
    }

    /**
     * Same shape choice as setPrivateChatBackgroundRes with ripple drawables; the side comes from
     * isSentFromMe of the styled row, right for the current user. It returns 0 for every shape.
     */
    open fun setPrivateChatRippleBackgroundRes(bubbleView: View, curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Int {
        if (showChatTextBubbleFirstBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_first_black_ripple_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_first_black_ripple_bg)
            }
        } else if (showChatTextBubbleMiddleBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_middle_black_ripple_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_middle_black_ripple_bg)
            }
        } else if (showChatTextBubbleEndBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_last_black_ripple_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_last_black_ripple_bg)
            }
        } else {
            bubbleView.setBackgroundResource(R.drawable.private_chat_text_bubble_black_ripple_bg)
        }
        return 0
    }

    /**
     * Returns the shape chosen: 1 first, 2 middle, 3 last, 0 plain, so the caller can adapt the
     * content to the bubble.
     */
    open fun setPrivateChatBackgroundRes(bubbleView: View, curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Int {
        val result: Int
        if (showChatTextBubbleFirstBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_first_black_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_first_black_bg)
            }
            result = 1
        } else if (showChatTextBubbleMiddleBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_middle_black_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_middle_black_bg)
            }
            result = 2
        } else if (showChatTextBubbleEndBg(curChatData, nextChatData, preChatData)) {
            if (isSentFromMe(nextChatData)) {
                bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_last_black_bg)
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_last_black_bg)
            }
            result = 3
        } else {
            bubbleView.setBackgroundResource(R.drawable.private_chat_text_bubble_black_bg)
            result = 0
        }
        return result
    }

    /**
     * Black bubbles are used only when neither the chat nor the group has a custom background;
     * otherwise the white set is used. The return codes match setPrivateChatBackgroundRes: 1
     * first, 2 middle, 3 last, 0 plain.
     */
    open fun setGroupChatBackground(bubbleView: View, curChatData: ChatData?, nextChatData: ChatData?, preChatData: ChatData?): Int {
        if (!spec.hasChatBg() && TextUtils.isEmpty(GroupModule.service.getGroupById(spec.viewModel.chatIdInfo.roomId).background)) {
            return if (showChatTextBubbleFirstBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_first_black_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_first_black_bg)
                }
                1
            } else if (showChatTextBubbleMiddleBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_middle_black_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_middle_black_bg)
                }
                2
            } else if (showChatTextBubbleEndBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.private_right_chat_text_bubble_last_black_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.private_left_chat_text_bubble_last_black_bg)
                }
                3
            } else {
                bubbleView.setBackgroundResource(R.drawable.private_chat_text_bubble_black_bg)
                0
            }
        } else {
            return if (showChatTextBubbleFirstBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.right_chat_text_bubble_first_white_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.left_chat_text_bubble_first_white_bg)
                }
                1
            } else if (showChatTextBubbleMiddleBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.right_chat_text_bubble_middle_white_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.left_chat_text_bubble_middle_white_bg)
                }
                2
            } else if (showChatTextBubbleEndBg(curChatData, nextChatData, preChatData)) {
                if (isSentFromMe(nextChatData)) {
                    bubbleView.setBackgroundResource(R.drawable.right_chat_text_bubble_last_white_bg)
                } else {
                    bubbleView.setBackgroundResource(R.drawable.left_chat_text_bubble_last_white_bg)
                }
                3
            } else {
                bubbleView.setBackgroundResource(R.drawable.chat_text_bubble_white_bg)
                0
            }
        }
    }

    /**
     * A null or empty id opens nothing; otherwise the user entity is loaded and passed to the
     * profile screen.
     */
    open fun toUserInfo(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val userEntity = AppUserManager.getUserById(userId!!, true)
        ProfileModule.service.toProfileAct(itemView.context, UserProfileIntent(userEntity, false))
    }

    companion object {

        /**
         * Source value passed to ReportWhereDialogFragment by showReportWin.
         */
        private const val REPORT_SRC = "dm"
    }
}
