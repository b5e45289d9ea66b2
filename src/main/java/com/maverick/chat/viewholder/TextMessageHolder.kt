/*
 * Renders one text chat message in a list row: the row layout is inflated once, then each bind
 * sets the send-status indicators, builds the message text with clickable mention and web-link
 * spans, places the bubble on the left or right, picks its background from the neighbouring
 * messages, and wires the resend and long-press handlers. Binding reads the lateinit views
 * assigned in initOnCreateView, so onCreateView has to run before onBindView. Copy, delete,
 * forward, save and send-status work is handed to two delegate objects through open methods, so a
 * subclass can replace any one of them. The long-press popup is kept in the inherited chatPopView
 * field.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.show
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.WebLineClickSpan
import com.maverick.base.util.chat.ChatType
import com.maverick.chatd.data.MentionUser
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import listener.ChatItemClickListener

/**
 * Holder for plain text messages; the constructor values override the superclass properties and
 * are also passed up to MessageHolder.
 */
open class TextMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {
    /**
     * Time in milliseconds of the last accepted tap on the failure icon; it is checked against a
     * 2000 ms window so repeated taps do not fire the resend callback again.
     */
    var lastClickResendTime: Long = 0
    /**
     * These views are assigned only in initOnCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    lateinit var viewMessageRoot: ConstraintLayout
    lateinit var tvMessageContent: TextView
    lateinit var viewSendFailure: View
    lateinit var progressSending: View

    /**
     * Each holder gets its own delegates; the open wrapper methods below forward to them.
     */
    private val sendStatusDelegate = ChatSendStatusDelegate()
    private val msgHandleDelegate = ChatMsgHandleDelegate()


    /**
     * Span that draws its text in the given colour with no underline; the chat, position and
     * callback are stored but not used by its own methods.
     */
    class RegularTextSpan(
        private val context: Context,
        private val color: Int,
        private val message: Chat,
        private val position: Int,
        val onclick: (View, Chat?, Int?) -> Unit
    ) :
        ClickableSpan() {
        private var userId: String? = null

        override fun onClick(v: View) {
        }

        // super applies the default link style first, then the colour and underline are
        // overridden.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }


    /**
     * Messages that are still sending or failed to send get no menu, and nothing at all happens
     * for them, not even hiding the keyboard.
     */
    private fun showChatPopView(chat: Chat, content: String?) {
        if (chat.mySending || chat.myFailedToSend) {
            return
        }


        // The keyboard is hidden before the disabled-menu check, so it still closes when the view
        // model turns the menu off.
        fragment?.activity?.let { KeyboardUtils.hideKeyboard(it) }
        if (spec.viewModel.isPopMenuDisabled.value == true) return


        // The client message id is preferred; when it is null the server id is used as a string.
        StringUtils.popMessageId =
            chat.messageIdClient ?: ((chat.messageIdServer).toString())
        // Delete is offered only for sent messages; otherwise null is passed for it.
        val delete = if (chat.hasSent) {
            { _: Chat -> deleteChatText(chat) }
        } else null


        // Forward needs both a sent message and canForward(), which subclasses can override; the
        // activity is cast to BaseActivity.
        val forward = if (chat.hasSent && canForward()) {
            { _: Chat -> fragment?.activity?.let { forwardChat(it as BaseActivity, chat) }; Unit }
        } else null

        // Copy and report are always bound, copy using the raw content string.
        val menu = ChatMenuPopup(context, chat)
        menu.bindMenuActions(
            onCopy = { copyChatText(content) },
            onDelete = delete,
            onForward = forward,
            onReport = {
                showReportWin()
            })
        chatPopView = menu
        // The popup is positioned relative to the message text view.
        menu.showNearAnchor(tvMessageContent)
    }


    /**
     * All binding work is in initOnBindView so subclasses can override or extend it.
     */
    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isLeft: Boolean) {
        initOnBindView(msgList, message, position, isLeft)
    }

    open fun initOnBindView(msgList: List<ChatData>, message: Chat, position: Int, isLeft: Boolean) {

        val chatType = if (spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
            ChatType.PRIVATE_CHAT.ordinal
        } else {
            ChatType.PUBLIC_CHAT.ordinal
        }
        val content = message.text
        val textColor = getTextColor(isLeft)

        // Widest bubble for a sent message: screen width minus two avatar sizes and two small
        // margins; with a 1080 px screen, 120 px header size and 16 px margin this is 1080 − 240 −
        // 32 = 808.
        val maxWidth = AppContext.getContext().resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.message_user_header_size).times(
            2
        ) - context.resources.getDimensionPixelSize(R.dimen.common_small_margin).times(2)

        // Unsent messages also leave room for the status icon plus its margin on both sides; with
        // a 48 px icon and 8 px margin: 808 − (48 + 16) = 744.
        val textMaxWidth = maxWidth -
                context.resources.getDimensionPixelSize(R.dimen.chat_send_fail_icon_size)
            .plus(context.resources.getDimensionPixelSize(R.dimen.chat_send_fail_icon_margin_content).times(2))

        // Unsent messages are drawn at half opacity and limited to the narrower width.
        if (!message.hasSent) {
            tvMessageContent.alpha = 0.5f
            //如果需要被自动重发  就显示发送中
            if (message.needAutoResend()) {
                tvMessageContent.maxWidth = textMaxWidth
                // INVISIBLE rather than GONE keeps the icon's space reserved, so the bubble does
                // not jump when the two indicators swap.
                viewSendFailure.visibility = View.INVISIBLE
                progressSending.visibility = View.VISIBLE
                // Passes the views and the narrower width on to the send-status delegate.
                textChatSendingChangeToFailureHandle(
                    fragment, message, progressSending,
                    viewSendFailure, tvMessageContent, textMaxWidth
                )

            } else {
                tvMessageContent.maxWidth = textMaxWidth
                viewSendFailure.visibility = View.VISIBLE
                progressSending.visibility = View.INVISIBLE
            }
        } else {
            // Sent messages use full opacity, the full width and hide both indicators.
            tvMessageContent.alpha = 1.0f
            tvMessageContent.maxWidth = maxWidth
            viewSendFailure.visibility = View.INVISIBLE
            progressSending.visibility = View.INVISIBLE
        }

        // The try block builds a spanned text; any exception in it leaves hasSpan false and
        // triggers the plain-text fallback below.
        val atUsers = message.atUsers
        var hasSpan: Boolean
        try {
            val ssb = SpannableStringBuilder()

            val matchNickUids = HashMap<String, String>()
            val pattern = Patterns.WEB_URL
            var matcher: Matcher? = null
            var hasAtUser = false
            // Each nickname is converted by MentionUser.getNickNameToRegex and wrapped with
            // Pattern.quote, so special characters match literally; if two users share a converted
            // nickname, the later uid replaces the earlier one in the map.
            if (atUsers?.isNotEmpty() == true && content != null) {
                val regex = StringBuilder()
                atUsers.forEach {
                    val nickNameToRegex = MentionUser.getNickNameToRegex(it.nickname)
                    matchNickUids[nickNameToRegex] = it.uid
                    regex.append(Pattern.quote(nickNameToRegex)).append("|")
                }

                // Drops the trailing "|"; for keys k1 and k2 the pattern is (\Qk1\E|\Qk2\E).
                val p = Pattern.compile("(${regex.subSequence(0, regex.length - 1)})")

                matcher = p.matcher(content)
                hasAtUser = true
            }

            var lastEnd = 0


            if (hasAtUser) {
                // For each mention, the plain text since the previous match and then the matched
                // text with a ReplyToSpan are appended; for "hi @a ok" with a match at 3..5 this
                // appends "hi ", then "@a" with a span, and lastEnd becomes 5.
                while (matcher?.find() == true) {
                    val group = matcher.group(0)
                    val start = matcher.start()

                    val withoutAt =
                        SpannableString(content!!.substring(lastEnd, start))
                    val atKey = SpannableString(
                        group
                    )

                    // The key is the exact matched text, so the uid lookup finds the entry that
                    // produced the match.
                    val userId = matchNickUids[group]
                    atKey.setSpan(
                        ReplyToSpan(tvMessageContent.context, userId) { view, data -> toUserInfo(data) },
                        0,
                        atKey.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    ssb.append(withoutAt).append(atKey)

                    lastEnd = matcher.end()
                }
                // Appends the tail after the last mention, " ok" in the example above.
                if (lastEnd < content!!.length) {
                    ssb.append(SpannableString(content.substring(lastEnd)))
                }

                // URLs are searched in the original content; ssb holds the same characters in the
                // same order, so the offsets carry over unchanged.
                val matcher = pattern.matcher(content)
                var end = 0

                // find(end) restarts the search after the previous link, so links never overlap;
                // end − group.length equals the match start.
                while (matcher.find(end)) {
                    end = matcher.end()

                    val group = matcher.group()
                    val span =
                        WebLineClickSpan(
                            fragment?.activity,
                            group,
                            message
                        )
                    ssb.setSpan(
                        span,
                        end - group.length,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // With a null content this constructor throws, and the catch falls back to setting
                // the text directly.
                ssb.append(SpannableString(content))

                val matcher = pattern.matcher(SpannableString(content))
                var end = 0

                while (matcher.find(end)) {
                    end = matcher.end()

                    val group = matcher.group()
                    val span =
                        WebLineClickSpan(
                            fragment?.activity,
                            group,
                            message
                        )
                    ssb.setSpan(
                        span,
                        end - group.length,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            tvMessageContent.text = ssb
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
            hasSpan = true
        } catch (e: Exception) {
            hasSpan = false
        }
        // The fallback shows the unstyled text and leaves mention clicks to the inherited
        // setMentionClickEvent.
        if (!hasSpan) {
            tvMessageContent.text = content
            setMentionClickEvent(tvMessageContent, message, position)
        }


        // lastMsg is the entry at position itself; position must be a valid index of msgList, and
        // preMsg and nextMsg are null at the list ends.
        val lastMsg = msgList[position]

        val preMsg =
            if (position <= 0) null else msgList[position - 1]

        val nextMsg =
            if ((position + 1) >= msgList.size) null else msgList[position + 1]


        // The row must sit in a FrameLayout or this cast fails; the row is centred vertically and
        // pushed to the start for received messages or to the end for sent ones.
        val params = (view.layoutParams as FrameLayout.LayoutParams)
        params.gravity = Gravity.CENTER_VERTICAL or if (isLeft) Gravity.START else Gravity.END
        view.layoutParams = params


        val isPrivate = spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal
         val constraintSet = ConstraintSet()
        // clone copies the root's current constraints, so only the text view's horizontal anchors
        // change; applyTo below commits them.
        constraintSet.clone(viewMessageRoot)
        // Received messages anchor to the parent start with the content margin on the end side;
        // sent messages mirror this.
        if (isLeft) {
            constraintSet.clear(tvMessageContent.id, ConstraintSet.END)
            constraintSet.setMargin(tvMessageContent.id, ConstraintSet.START, 0)
            constraintSet.setMargin(tvMessageContent.id, ConstraintSet.END, context.resources.getDimensionPixelSize(
                R.dimen.chat_send_content_margin))
            constraintSet.connect(tvMessageContent.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            tvMessageContent.setPadding(
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_receive_text_message_text_paddingLeft),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_receive_text_message_text_paddingRight),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical)
            )
        } else {
            constraintSet.clear(tvMessageContent.id, ConstraintSet.START)
            constraintSet.setMargin(tvMessageContent.id, ConstraintSet.END, 0)
            constraintSet.setMargin(tvMessageContent.id, ConstraintSet.START, context.resources.getDimensionPixelSize(
                R.dimen.chat_send_content_margin))
            constraintSet.connect(tvMessageContent.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            tvMessageContent.setPadding(
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_sent_text_message_text_paddingLeft),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_sent_text_message_text_paddingRight),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical)
            )
        }
        constraintSet.applyTo(viewMessageRoot)

        // The background helpers receive the neighbouring messages and return an int that drives
        // the padding chosen below.
        val chatBgId = if (isPrivate) {
            setPrivateChatBackgroundRes(
                tvMessageContent, preMsg, lastMsg, nextMsg
            )
        } else {
            setGroupChatBackground(tvMessageContent, preMsg, lastMsg, nextMsg).apply {
                // In group chats, viewContentPadding is shown only when the result is 0 or 1 and
                // the message is not a media reply.
                if (!isMediaReplyMessage()) {
                    if (this == 0
                        || this == 1
                    ) {
                        viewContentPadding.show(true)
                    } else {
                        viewContentPadding.show(false)
                    }
                } else {
                    viewContentPadding.show(false)
                }
            }

        }

        // A result of 0 gets equal horizontal padding; any other value gets the side-specific
        // padding for the message direction.
        if (chatBgId == 0) {
            tvMessageContent.setPadding(
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingHorizontal),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingHorizontal),
                DimenUtils.resolvePixelSize(this,
                    R.dimen.chat_text_message_text_paddingVertical)
            )
        } else {
            if (isLeft) {
                tvMessageContent.setPadding(
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_receive_text_message_text_paddingLeft),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_text_message_text_paddingVertical),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_receive_text_message_text_paddingRight),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_text_message_text_paddingVertical)
                )
            } else {
                tvMessageContent.setPadding(
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_sent_text_message_text_paddingLeft),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_text_message_text_paddingVertical),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_sent_text_message_text_paddingRight),
                    DimenUtils.resolvePixelSize(this,
                        R.dimen.chat_text_message_text_paddingVertical)
                )
            }
        }

        //内容不超过两个字符时居中
        if (content != null && content.length <= 2) {
            tvMessageContent.gravity = Gravity.CENTER
        } else {
            // A null content also takes this branch.
            tvMessageContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        tvMessageContent.setTextColor(textColor)

        // The resend callback gets the full maxWidth, not the narrower one, together with flag 1,
        // the position and the message.
        viewSendFailure.setOnClickListener {
            if (StringUtils.isTimeElapsed(lastClickResendTime, 2000)) {
                lastClickResendTime = System.currentTimeMillis()

                chatItemClickListener?.onItemClick(
                    tvMessageContent,
                    viewSendFailure,
                    progressSending,
                    null,
                    null,
                    maxWidth,
                    1,
                    position,
                    message
                )
            }
        }

        // Returning true consumes the long press, so it is not also handled as a click.
        tvMessageContent.setOnLongClickListener {
            showChatPopView(message, content)
            true
        }

    }


    override fun onCreateView(parent: ViewGroup): View {
        return initOnCreateView(parent)
    }

    /**
     * Inflated against parent so the layout params resolve, but not attached; the caller attaches
     * the returned view.
     */
    open fun initOnCreateView(parent: ViewGroup): View {

        val chatType = if (spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
            ChatType.PRIVATE_CHAT.ordinal
        } else {
            ChatType.PUBLIC_CHAT.ordinal
        }
        view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_private_chat_text_msg, parent
            , false
        )
        viewMessageRoot = view.findViewById(R.id.viewMessageRoot)
        tvMessageContent = view.findViewById(R.id.tvMessageContent)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        progressSending = view.findViewById(R.id.progressSending)
        // Set here once and again on every successful bind.
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    /**
     * Mention span: a tap passes the stored userId to onclick, which may be null if the lookup
     * failed, and the text is drawn in chat_message_at_user colour without underline.
     */
    class ReplyToSpan(
        private val context: Context,
        private val userId: String?,
        val onclick: (View, String?) -> Unit
    ) : ClickableSpan() {

        override fun onClick(v: View) {
            onclick.invoke(v, userId)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context.resources.getColor(R.color.chat_message_at_user)
            ds.isUnderlineText = false
        }
    }

    /**
     * This and the following status handlers pass their arguments straight to the send-status
     * delegate; subclasses override them to change the behaviour.
     */
    open fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressBar: View?,
        tvFailure: View?,
        tvMessageContent: TextView?,
        maxWidth: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressBar,
            tvFailure,
            tvMessageContent,
            maxWidth
        )
    }

    open fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressBar: View?,
        tvFailure: View?,
        tvVoiceRecord: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressBar,
            tvFailure,
            tvVoiceRecord
        )
    }

    open fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressBar: View?,
        tvFailure: View?,
        snapRoot: View?
    ) {
        sendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressBar,
            tvFailure,
            snapRoot
        )
    }

    open fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressBar: View?,
        tvFailure: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressBar,
            tvFailure
        )
    }

    /**
     * Returning false hides the forward entry in the long-press menu.
     */
    open fun canForward(): Boolean {
        return true
    }

    /**
     * The remaining actions forward to the message-handling delegate unchanged.
     */
    open fun forwardChat(activity: BaseActivity, chat: Chat) {
        msgHandleDelegate.forwardChat(activity, chat)
    }

    open fun saveVideo(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveVideo(activity, url)
    }

    open fun saveImage(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveImage(activity, url)
    }

    open fun copyChatText(content: String?) {
        msgHandleDelegate.copyChatText(content)
    }


    open fun deleteChatText(chat: Chat) {
        msgHandleDelegate.deleteChatText(chat)
    }

    /**
     * Needs the views to be inflated; clears focus on the text view and writes a debug log line.
     */
    fun clearTextMsgFocusable() {
        tvMessageContent.clearFocus()
        LogUtil.d("TextMessageHolder", "clearTextMsgFocusable()---    ")
    }


}
