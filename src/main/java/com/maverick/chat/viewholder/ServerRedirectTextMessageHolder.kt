/*
 * Renders a chat message whose text may carry one server-supplied anchor tag, turning the anchor's
 * inner text into a blue clickable span that opens an appeal screen. onBindView first rewrites the
 * tag with attributes into a bare marker, pulling out an optional group id, then splits the text
 * around the marker pair and builds colored spans. onCreateView must run before onBindView,
 * because it fills the lateinit view and text fields that binding reads. A long press opens a
 * popup whose copy and delete actions go through a shared ChatMsgHandleDelegate.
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
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.http.NetworkUtil
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import toast.ToastUtils
import listener.ChatItemClickListener

/**
 * 服务器重定向消息会话样式
 */
class ServerRedirectTextMessageHolder(
        override val fragment: BaseFragment,
        parent: ViewGroup,
        override val spec: IChatHolderSpec,
        override val chatItemClickListener: ChatItemClickListener?,
) :
        MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * One delegate instance serves the copy, delete, forward and save helpers at the bottom of the
     * class.
     */
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()

    var TAG: String = "ServerRedirectTextMessageHolder"

    private lateinit var view: View
    private lateinit var tvMessageContent: TextView
    /**
     * The first two markers locate the opening tag with its attributes, which is then rewritten to
     * START_MARK so that START_MARK and END_MARK bracket the clickable text.
     */
    val START_MARK_ANGLE = "<a"
    val END_MARK_ANGLE = ">"
    val START_MARK = "<a>"
    val END_MARK = "</a>"
    val GROUP_ID_MARK = "group_id="
    /**
     * Matched with contains, so a URL with a query such as a group id still counts as an appeal
     * link.
     */
    val BAN_INFO = "internallobby://appeal"
    val GROUP_INFO = "internallobby://appeal?group_id="

    /**
     * Builds the displayed text, the spans, the bubble background and the gravity, then attaches
     * the long-press popup; empty text skips everything but gravity and the listener.
     */
    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isSelf: Boolean) {
        val text: String? = message.text
        var str: String? = ""
        var strInAngle = ""
        var serverFilterText = ""
        var groupId = ""  // 这里的groupId需要先分割出来，不显示出来

        val textColor = getTextColor(isSelf)
        if (!TextUtils.isEmpty(text)) {
            val startMarkAgnleIndex: Int = text!!.indexOf(START_MARK_ANGLE)
            // Searching from the first "<a" keeps the ">" inside attributes such as href out of
            // the match; both indexes must be non-negative for the tag branch.
            val endMarkAngleIndex: Int = text.indexOf(END_MARK_ANGLE, startMarkAgnleIndex)

            // 参考例子  "<a href=\"internallobby://appeal\">Appeal</a>"  type:1
            //         "<a\"<url>\">Received</a>"  type 2
            var isMarkAngle = true
            if (startMarkAgnleIndex >= 0 && endMarkAngleIndex >= 0) {
                isMarkAngle = true
                // Takes from "<a" up to the first ">" after it.
                strInAngle = text.substring(startMarkAgnleIndex, endMarkAngleIndex)
                strInAngle = strInAngle.substring(START_MARK_ANGLE.length)
                LogUtil.info(
                        TAG,
                        "onBindView()---   strInAngle = " + strInAngle
                )
            } else {
                isMarkAngle = false
                serverFilterText = text
            }

            if (isMarkAngle) {
                // Rebuilds the exact original tag and swaps it for the bare marker, giving "Banned
                // <a>Appeal</a> now" for the sample.
                serverFilterText = text.replace("$START_MARK_ANGLE$strInAngle$END_MARK_ANGLE", START_MARK)
                LogUtil.info(
                        TAG,
                        "onBindView()---   serverFilterText = " + serverFilterText
                )
                val index = strInAngle.indexOf(GROUP_ID_MARK)
                // A match at position zero is ignored; in the sample the attributes start with a
                // space, so the index is positive.
                if (index > 0) {
                    // Takes everything after the marker to the end of the attributes, so the
                    // sample yields "42\"" and the quotes are stripped next to give "42".
                    var groupIdStr = strInAngle.substring(index + GROUP_ID_MARK.length)
                    groupIdStr = Regex("\"").replace(groupIdStr, "")
                    groupId = groupIdStr
                    LogUtil.info(
                            TAG,
                            "onBindView()---   groupId = " + groupId
                    )
                }
            }

            // Both markers must be present; a message without a complete pair falls through to
            // plain text.
            val startMarkIndex: Int = serverFilterText.indexOf(START_MARK)
            val endMarkIndex: Int = serverFilterText.indexOf(END_MARK)
            if (startMarkIndex >= 0 && endMarkIndex >= 0) {   // 需要截取的文字中间存在
                str = serverFilterText
                val startStr = str.substring(0, startMarkIndex)
                LogUtil.info(
                        TAG,
                        "onBindView()---   startStr = " + startStr
                )
                val tempStr = str.substring(startMarkIndex, endMarkIndex)
                val btnStr = tempStr.substring(START_MARK.length)
                LogUtil.info(
                        TAG,
                        "onBindView()---   btnStr = " + btnStr
                )
                val endStr = str.substring(endMarkIndex + END_MARK.length, str.length)
                LogUtil.info(
                        TAG,
                        "onBindView()---   endStr = " + endStr
                )
                // The markers are dropped, so the sample gives startStr "Banned " (7 chars),
                // btnStr "Appeal" and endStr " now", shown as "Banned Appeal now".
                str = startStr + btnStr + endStr

                val builder = SpannableStringBuilder(str)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    // Per-span timestamp, so the 1.5 second throttle applies only to repeated taps
                    // on this bound message.
                    private var clickTime: Long = 0

                    override fun onClick(widget: View) {
                        if (NetworkUtil.isNetworkAvailable()) {
                            // Only tags whose attributes contain the appeal prefix launch
                            // anything; groupId stays empty when no group_id was present.
                            if (strInAngle.contains(BAN_INFO) &&
                                    System.currentTimeMillis() - clickTime >= 1500
                            ) {
                                clickTime = System.currentTimeMillis()
                                CommonModule.getService().launchAppealFragment(tvMessageContent.context, groupId)
                            }
                        } else {
                            ToastUtils.showNetworkError(context)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                    }
                }
                // Ranges for the sample: text color over 0 to 7, clickable and blue over 7 to 13,
                // text color again from 13 to the end.
                builder.setSpan(
                        ForegroundColorSpan(textColor),
                        0,
                        startStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                        clickableSpan,
                        startStr.length,
                        startStr.length + btnStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(
                                        AppContext.context,
                                        R.color.colorBlue
                                )
                        ),
                        startStr.length,
                        startStr.length + btnStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                        ForegroundColorSpan(textColor),
                        startStr.length + btnStr.length,
                        str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvMessageContent.text = builder
                // LinkMovementMethod is what routes touches to the ClickableSpan; without it the
                // link text would not react.
                tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // No marker pair: the raw or tag-stripped text is shown with one color over the
                // whole view.
                str = serverFilterText
                tvMessageContent.text = str
                tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
                tvMessageContent.setTextColor(textColor)
            }

            // Neighbors are null at the list edges so the background helpers can pick first,
            // middle or last bubble shapes.
            val currentChatData = msgList[position]
            val previousChatData = if (position > 0) {
                msgList[position - 1]
            } else {
                null
            }
            val nextChatData = if (position + 1 < msgList.size) {
                msgList[position + 1]
            } else {
                null
            }
            if (isPrivateChat()) {
                setPrivateChatBackgroundRes(tvMessageContent, previousChatData, currentChatData, nextChatData)
            } else {
                setGroupChatBackground(tvMessageContent, previousChatData, currentChatData, nextChatData)
            }
        }

        // The outer item is pinned to START for the sender's own messages and END otherwise,
        // vertically centered.
        val lp = view.layoutParams as FrameLayout.LayoutParams
        lp.gravity = (if (isSelf) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL
        view.layoutParams = lp

        val lp2 = tvMessageContent.layoutParams as LinearLayout.LayoutParams
        lp2.gravity = if (!isSelf) Gravity.END else Gravity.START
        tvMessageContent.layoutParams = lp2
        // Texts of two characters or fewer, including the empty string left when the message had
        // no text, are centered in the bubble.
        if (str != null && str.length <= 2) {
            tvMessageContent.gravity = Gravity.CENTER
        } else {
            tvMessageContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        tvMessageContent.setOnLongClickListener {
            // Passes the visible text without markers, so copying yields what the user sees.
            showChatPopView(message, str)
            true
        }
    }
    /**
     * Inflates the item and fills the lateinit fields that onBindView relies on.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_private_chat_multimedia_text_msg,
                parent,
                false
        )
        this.view = view
        tvMessageContent = view.findViewById(R.id.tvMessageContent)
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance()
        return this.view
    }

    private fun showChatPopView(
            msg: Chat,
            text: String?
    ) {
        // The keyboard is hidden even when the menu turns out to be disabled.
        fragment.activity?.let { KeyboardUtils.hideKeyboard(it) }
        // A null flag counts as enabled; only an explicit true suppresses the popup.
        if (spec.viewModel.isPopMenuDisabled.value == true) {
            return
        }
        // Unsent messages get a null delete action, which is handed to the popup as is.
        val deleteMessageAction = if (msg.hasSent) {
            { _: Chat ->
                deleteChatText(msg)
                Unit
            }
        } else {
            null
        }

        val popup = ChatMenuPopup(context, msg)
        popup.bindMenuActions(
                onCopy = { copyChatText(text) },
                onDelete = deleteMessageAction
        )
        // Kept in the base holder's field so the open popup can be reached outside this method.
        chatPopView = popup
        popup.showNearAnchor(tvMessageContent)
    }
    /**
     * Hands the message to the delegate's handleChat, which the delete menu action uses.
     */
    fun deleteChatText(msg: Chat){
        chatMsgHandleDelegate.handleChat(msg)
    }

    /**
     * Called by the popup's copy action with the marker-free text, which may be null.
     */
    fun copyChatText(text: String?){
        chatMsgHandleDelegate.copyToClipboard(text)
    }

    /**
     * Forwards through the delegate using the given activity.
     */
    fun forwardChat(activity: BaseActivity, msg: Chat){
        chatMsgHandleDelegate.forwardChat(activity, msg)
    }

    /**
     * Saves the image at the given URL through the delegate.
     */
    fun saveImage(activity: BaseActivity, url: String){
        chatMsgHandleDelegate.saveImage(activity, url)
    }

    /**
     * Saves the video at the given URL through the delegate.
     */
    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }
}
