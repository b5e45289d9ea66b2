/*
 * Binds one text chat message into a profile chat row: it shows the sending or failed state and
 * draws each @mention as a colored, clickable span. bindTo first calls bindData. It then uses
 * hasSent and needAutoResend to choose which status views are visible. Next it rebuilds the
 * message text, splitting it around regex matches of every mentioned user's "@nickname". All
 * send-state work is forwarded to one ChatSendStatusDelegate owned by the holder. The failure view
 * opens a resend dialog, and confirming it returns the row to the sending state.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleState
import com.maverick.base.kotlin_ext.singleClick
import java.util.regex.Pattern

/**
 * Unless another view is passed in, childView is inflated from item_profile_chat_text_msg into
 * parent without being attached, and it is handed to the base holder.
 */
class ProfileChatTextMsgViewHolder(
    override var viewModel: ChatRoomViewModel,
    override var userId: String,
    override var fragment: BaseFragment,
    parent: ViewGroup,
    override val childView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_profile_chat_text_msg, parent, false)
) :
    BaseProfileChatViewHolder(viewModel, userId, fragment, parent, childView) {
    /**
     * A single delegate per holder, shared by the generic, text and voice forwarding methods
     * below.
     */
    private val sendStatusDelegate = ChatSendStatusDelegate()
    val TAG = "ProfileChatTextMsgViewHolder"

    /**
     * The layout must contain every id looked up here, because each findViewById result is forced
     * non-null with !! and a missing view throws.
     */
    fun bindTo(msgList: List<Chat>, chat: Chat, position: Int) {
        bindData(msgList, chat, position)
        val msg = chat.text
        containerView?.findViewById<FrameLayout>(R.id.viewContentContainer)!!.alpha = 1f
        // For an unsent message, one that qualifies for auto-resend shows the progress view and
        // goes to the delegate, while any other unsent message shows the failure view at once.
        if (!chat.hasSent) {
            containerView?.findViewById<TextView>(R.id.textContent)!!.alpha = 1.0f
            if (chat.needAutoResend()) {
                containerView?.findViewById<View>(R.id.progressLeftSending)!!.setVisible(true)
                containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
                chatSendingChangeToFailureHandle(
                    fragment,
                    chat,
                    containerView?.findViewById<View>(R.id.viewSending),
                    containerView?.findViewById<View>(R.id.viewSendFailure)
                )
            } else {
                containerView?.findViewById<View>(R.id.progressLeftSending)!!.setVisible(false)
                containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisible(true)
            }
        } else {
            containerView?.findViewById<TextView>(R.id.textContent)!!.alpha = 1.0f
            containerView?.findViewById<View>(R.id.progressLeftSending)!!.setVisible(false)
            containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
        }
        val atUsers = chat.atUsers

        try {
            val atUid = HashMap<String, String>()
            // Mention spans are built only when there is at least one mentioned user and the text
            // is non-null; otherwise the raw text is shown.
            if (atUsers != null && atUsers.size > 0 && msg != null) {
                val symbols = StringBuilder()
                for (user in atUsers) {
                    val value = "@" + user.nickname
                    val key = user.uid
                    // Map keys are the "@nickname" strings, so if two users share a nickname, the
                    // uid bound later replaces the earlier one.
                    atUid[value] = key
                    // Mentions are matched literally, so regex characters in nicknames are quoted
                    symbols.append(Pattern.quote(value)).append("|")
                }
                // Drops the trailing "|". The loop ran at least once because atUsers is non-empty,
                // so the builder is never empty here. For users Ann and Bob the pattern becomes
                // (\Q@Ann\E|\Q@Bob\E).
                symbols.substring(0, symbols.length - 1)
                    .let { atLogin ->
                        val p =
                            Pattern.compile("($atLogin)")
                        val m = p.matcher(msg!!)
                        var firstPre = 0
                        var ssb = SpannableStringBuilder()
                        var findATuser = false
                        val context = containerView?.findViewById<TextView>(R.id.textContent)!!.context
                        // Example: "hi @Ann and @Bob!" matches 3..7 and 12..16, giving plain "hi
                        // ", mention "@Ann", plain " and " and mention "@Bob". The tail "!" is
                        // added after the loop.
                        while (m.find()) {
                            findATuser = true
                            val tmp = m.group(0)
                            val substring = msg.substring(firstPre, m.start())
                            val spanTmp = SpannableString(substring)
                            val spanTmp2 = SpannableString(tmp)
                            // When a mention starts the text or directly follows another, this
                            // plain segment is empty and the span covers 0..0.
                            spanTmp.setSpan(
                                RegularTextSpan(
                                    context,
                                    Color.WHITE,
                                    chat,
                                    position
                                ) { textView, mes, index ->
                                }, 0,
                                substring.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // Each alternative in the pattern is a quoted key of atUid, so the
                            // matched text is itself a key and the lookup finds that user's uid.
                            spanTmp2.setSpan(
                                ReplyToSpan(context, atUid[tmp]) { textView, uid ->
                                },
                                0,
                                spanTmp2.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            ssb = ssb.append(spanTmp).append(spanTmp2)
                            firstPre = m.end()
                        }
                        // Adds any text after the last mention. It is skipped when the message
                        // ends with a mention, because firstPre then equals the length.
                        if (firstPre < msg!!.length) {
                            val substring = msg.substring(firstPre)
                            val spanTmp = SpannableString(substring)
                            spanTmp.setSpan(
                                RegularTextSpan(
                                    context,
                                    Color.WHITE,
                                    chat,
                                    position
                                ) { textView, mes, index ->
                                }, 0,
                                substring.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            ssb = ssb.append(spanTmp)
                        }
                        // If no mention occurs in the text, the plain string is used and the
                        // builder is thrown away. LinkMovementMethod is what lets the TextView
                        // send taps to the ClickableSpans.
                        if (findATuser) {
                            containerView?.findViewById<TextView>(R.id.textContent)!!.text = ssb
                            containerView?.findViewById<TextView>(R.id.textContent)!!.movementMethod = LinkMovementMethod.getInstance()
                        } else {
                            containerView?.findViewById<TextView>(R.id.textContent)!!.text = msg
                        }
                    }
            } else {
                containerView?.findViewById<TextView>(R.id.textContent)!!.text = msg
            }
        } catch (e: Exception) {
            containerView?.findViewById<TextView>(R.id.textContent)!!.text = msg
        }

        // The listener is set again on every bind, so the dialog always acts on the chat currently
        // bound to this row.
        containerView?.findViewById<View>(R.id.viewSendFailure)!!.singleClick {
            showResendDialog(chat) {
                // Runs only after the resend dialog's callback fires. It swaps the failure view
                // for progress and hands the chat back to the delegate.
                containerView?.findViewById<View>(R.id.progressLeftSending)!!.setVisibleState(true)
                containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisibleState(false)
                chatSendingChangeToFailureHandle(
                    fragment,
                    chat,
                    containerView?.findViewById<View>(R.id.viewSending),
                    containerView?.findViewById<View>(R.id.viewSendFailure)
                )
            }
        }
    }

    /**
     * Passes straight to the shared delegate with the same arguments.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, sendingView, failureView)
    }

    /**
     * Text variant: it also passes the message TextView and list position to the delegate.
     */
    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        textView: TextView?,
        position: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureView,
            textView,
            position
        )
    }

    /**
     * Voice variant: it passes an ImageView in place of a TextView.
     */
    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        imageView: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureView,
            imageView
        )
    }

    /**
     * Span for one mention. It draws with the chat_message_at_user color and no underline, and a
     * tap passes the clicked view and the mentioned uid, which may be null, to onclick.
     */
    class ReplyToSpan(
        private val context: Context,
        private val userId: String?,
        val onclick: (View, String?) -> Unit
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            onclick(widget, userId)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = (context.resources.getColor(R.color.chat_message_at_user))
            ds.isUnderlineText = false
        }

    }


    /**
     * Calls singleClick with a 500 ms time argument, and each accepted click runs mentionSb with
     * the same view, message and position.
     */
    fun setMentionClickEvent(view: View, message: Chat, position: Int) {
        view.singleClick(time = 500L) {
            mentionSb(view, message, position)
        }
    }


    /**
     * Span for the text between mentions. It draws with the given color (white at both call sites)
     * and no underline, and a tap reports the bound chat and its position.
     */
    class RegularTextSpan(
        private val context: Context,
        private val color: Int,
        private val message: Chat,
        private val position: Int,
        val onclick: (View, Chat, Int) -> Unit
    ) : ClickableSpan() {
        private var userId: String? = null
        override fun onClick(widget: View) {
            onclick(widget, message, position)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = (color)
            ds.isUnderlineText = false
        }

    }
}
