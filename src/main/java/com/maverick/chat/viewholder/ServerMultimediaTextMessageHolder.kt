/*
 * Renders a chat message whose text may contain one phrase wrapped in START_MARK and END_MARK
 * tags. The tags are stripped, and the phrase becomes a link that opens the system notification
 * settings, while the rest of the text keeps the normal message color. onCreateView must run
 * before onBindView, because it sets the lateinit view and tvMessageContent that binding reads.
 * Binding also picks the bubble background from the neighbouring messages, aligns the bubble by
 * showTime, and sets up a long-press menu whose copy and delete actions go through
 * ChatMsgHandleDelegate.
 */
package com.maverick.chat.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import listener.ChatItemClickListener

class ServerMultimediaTextMessageHolder(
    override val fragment: BaseFragment, group: ViewGroup, override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, group, spec, chatItemClickListener) {
    /**
     * Assigned only in onCreateView; onBindView reads its layoutParams even for empty text, so
     * binding first throws UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()
    private lateinit var tvMessageContent: TextView
    var TAG = "ServerMultimediaTextMessageHolder"
    /**
     * The tags are matched literally and case-sensitively; onBindView uses only the first
     * occurrence of each.
     */
    val START_MARK = "<NotificationCenter>"
    val END_MARK = "</NotificationCenter>"

    override fun onCreateView(parent: ViewGroup): View {
        view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_private_chat_multimedia_text_msg,
                parent,
                false
            )
        tvMessageContent = view.findViewById(R.id.tvMessageContent)
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpan set in
        // onBindView.
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance();
        return view
    }

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, showTime: Boolean) {
        val text = message.text
        var messageText: String? = ""
        // Tint for the parts of the text outside the link, chosen by the base holder from
        // showTime.
        val color = getTextColor(showTime)
        if (!TextUtils.isEmpty(text)) {
            // Example: for "Turn on <NotificationCenter>alerts</NotificationCenter> now", the
            // start mark is at 8 and the end mark at 34 (8 + 20 tag chars + 6). That gives
            // startStr "Turn on ", btnStr "alerts" and endStr " now", so messageText is "Turn on
            // alerts now" (18 chars).
            val startMarkIndex: Int = text!!.indexOf(START_MARK)
            val endMarkIndex: Int = text.indexOf(END_MARK)
            if (startMarkIndex >= 0 && endMarkIndex >= 0) {
                // The text between START_MARK and END_MARK becomes a link to the notification settings
                val startStr: String = text.substring(0, startMarkIndex)
                LogUtil.info(TAG, "onBindView()---   startStr = $startStr")
                val btnStrWithMark: String = text.substring(startMarkIndex, endMarkIndex)
                val btnStr: String = btnStrWithMark.substring(START_MARK.length)
                LogUtil.info(TAG, "onBindView()---   btnStr = $btnStr")
                val endStr: String = text.substring(endMarkIndex + END_MARK.length, text.length)
                LogUtil.info(TAG, "onBindView()---   endStr = $endStr")
                messageText = startStr.plus(btnStr).plus(endStr)
                val spannableString = SpannableStringBuilder(messageText)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // When notifications are off for the whole app, an empty channel id sends
                        // the user to the app-level settings; otherwise the specific channel's
                        // settings page is opened.
                        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            openNotificationChannel(context, "")
                        } else {
                            openNotificationChannel(
                                context,
                                "notification_channel_id_room_call_new"
                            )
                        }
                    }

                    // Only calls super, so the span keeps the default link drawing.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                    }

                }
                // The three spans tile messageText without gaps: in the example, 0–8 uses the
                // message color, 8–14 is the link and 14–18 uses the message color again.
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    0, startStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    clickableSpan, startStr.length,
                    startStr.length + btnStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Gives the link range the app's primary color, resolved through the application
                // context rather than the view's.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            AppContext.context,
                            R.color.colorPrimary
                        )
                    ),
                    startStr.length,
                    startStr.length + btnStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    startStr.length + btnStr.length, messageText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvMessageContent.text = spannableString
                tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // With no tags, or only one of them, the raw text is shown with a single color and
                // no spans.
                messageText = text
                tvMessageContent.text = text
                tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
                tvMessageContent.setTextColor(color)
            }
            // preMess is the message being bound; neighbours are null at the list ends, and the
            // background helpers use them to shape the bubble.
            val preMess = msgList[position]
            val preNode = if (position > 0) msgList[position - 1] else null
            val nextNode = if (position + 1 < msgList.size) msgList[position + 1] else null
            if (isPrivateChat()) {
                setPrivateChatBackgroundRes(tvMessageContent, preNode, preMess, nextNode)
            } else {
                setGroupChatBackground(tvMessageContent, preNode, preMess, nextNode)
            }
        }
        // The cast assumes the row's parent is a FrameLayout. showTime true puts the bubble at the
        // start, false at the end.
        val vLayout = view.layoutParams as FrameLayout.LayoutParams
        vLayout.gravity = (if (showTime) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL
        view.layoutParams = vLayout
        val tvLayout = tvMessageContent.layoutParams as LinearLayout.LayoutParams
        tvLayout.gravity = if (showTime) Gravity.START else Gravity.END
        tvMessageContent.layoutParams = tvLayout
        // messageText stays "" when text is empty, so its length of 0 centres the text; any
        // visible text of up to two characters is also centred.
        if (messageText != null && messageText.length <= 2) {
            tvMessageContent.gravity = Gravity.CENTER
        } else {
            tvMessageContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        // The popup receives messageText with the tags removed, so copy puts on the clipboard what
        // the user sees.
        tvMessageContent.setOnLongClickListener {
            showChatPopView(message, messageText)
            true
        }
    }


    /**
     * Opens the system settings of one notification channel, or the app's notification settings
     * when [channelId] is empty or the device has no per-channel screen.
     */
    private fun openNotificationChannel(context: android.content.Context, channelId: String) {
        // Below API 26 (O) there is no per-channel settings screen; the fallback receives null
        // when the context is not an Activity.
        if (channelId.isEmpty() || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            com.maverick.base.util.NotifSettingsOpener.open(context as? android.app.Activity)
            return
        }
        val intent = android.content.Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, channelId)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no activity handles the channel intent, or starting it fails in any other way, the
        // code falls back to the general settings opener.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            com.maverick.base.util.NotifSettingsOpener.open(context as? android.app.Activity)
        }
    }

    /**
     * Hides the soft keyboard first, even when the menu is disabled. Delete is offered only for
     * chats whose hasSent is true. The popup is kept in the inherited chatPopView before it is
     * shown, anchored to the text view.
     */
    private fun showChatPopView(chat: Chat, text: String?) {
        fragment?.activity?.apply(KeyboardUtils::hideSoftInput)
        if (spec.viewModel.isPopMenuDisabled.value == true) {
            return
        }
        var deleteFun: ((Chat) -> Unit)? = null
        if (chat.hasSent) deleteFun = { deleteChatText(chat) }
        val menuPopup = ChatMenuPopup(context, chat)
        menuPopup.bindMenuActions(
            onCopy = { copyChatText(text) },
            onDelete = deleteFun,
            onReport = { showReportWin() }
        )
        chatPopView = menuPopup
        menuPopup.showNearAnchor(tvMessageContent)
    }


    /**
     * Copies the tag-free text given by the popup.
     */
    fun copyChatText(text: String?) {
        chatMsgHandleDelegate.copyToClipboard(text)
    }

    /**
     * Forwards through the shared delegate; like the two save methods below, it adds no logic of
     * its own.
     */
    fun forwardChat(activity: BaseActivity, chat: Chat) {
        chatMsgHandleDelegate.forwardChat(activity, chat)
    }

    /**
     * Delete hands the chat to the delegate's handleChat.
     */
    fun deleteChatText(chat: Chat) {
        chatMsgHandleDelegate.handleChat(chat)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveImage(activity, url)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }
}
