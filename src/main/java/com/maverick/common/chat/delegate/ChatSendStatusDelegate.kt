/*
 * Switches a chat bubble from its sending state to its failed state after a delay. Each handler
 * launches a coroutine in the fragment's lifecycleScope, waits
 * ChatUtil.getRetryDelay(chat.sendAt), and does nothing if ChatUtil.isPendingChat(chat) is true.
 * Otherwise it hides the sending view and shows the failure view. The variants differ in extra
 * views: snap messages also reveal a failure root, text messages dim and narrow the content, and
 * voice messages swap the icon. With a null fragment nothing is launched, and the coroutine ends
 * when the lifecycle scope is cancelled.
 */
package com.maverick.common.chat.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.lobby.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatSendStatusDelegate {


    /**
     * Base variant that only swaps the sending view for the failure view, both kept as INVISIBLE
     * when hidden.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureView: View?
    ) {

        fragment?.lifecycleScope?.launch {
            // The wait length comes from ChatUtil, based on the chat's sendAt time.
            delay(ChatUtil.getRetryDelay(chat.sendAt))

            // A chat still pending after the delay keeps its sending state, so the failure UI is
            // skipped.
            if (ChatUtil.isPendingChat(chat)) {
                return@launch
            }

            sendingView?.run {
                setVisibleOrInvisible(false)
            }

            failureView?.run {
                setVisibleOrInvisible(true)
            }
        }
    }


    /**
     * Same as the base variant, but also shows viewSnapSendFailureRoot.
     */
    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureView: View?, viewSnapSendFailureRoot: View?
    ) {

        fragment?.lifecycleScope?.launch {
            delay(ChatUtil.getRetryDelay(chat.sendAt))

            if (ChatUtil.isPendingChat(chat)) {
                return@launch
            }

            sendingView?.run {
                setVisibleOrInvisible(false)
            }

            failureView?.run {
                setVisibleOrInvisible(true)
            }

            viewSnapSendFailureRoot?.run {
                setVisibleOrInvisible(true)
            }
        }
    }


    /**
     * Text variant that also dims the message text and caps its width so the failure indicator
     * fits.
     */
    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        tvMessageContent: TextView?,
        sendFailureMaxWidth: Int
    ) {

        fragment?.lifecycleScope?.launch {

            delay(ChatUtil.getRetryDelay(chat.sendAt))

            if (ChatUtil.isPendingChat(chat)) {
                return@launch
            }

            tvMessageContent?.run {
                // Half alpha marks the text as unsent.
                alpha = 0.5f
            }

            tvMessageContent?.run {
                maxWidth = sendFailureMaxWidth
            }

            sendingView?.run {
                // GONE rather than INVISIBLE, so the sending view no longer takes space next to
                // the narrowed text.
                setVisibleOrGone(false)
            }

            failureView?.run {
                setVisibleOrInvisible(true)
            }
        }
    }

    /**
     * Voice variant that also forces the voice icon to the green drawable and makes it visible.
     */
    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        ivChatVoice: ImageView?
    ) {

        fragment?.lifecycleScope?.launch {
            delay(ChatUtil.getRetryDelay(chat.sendAt))

            if (ChatUtil.isPendingChat(chat)) {
                return@launch
            }

            sendingView?.run {
                setVisibleOrGone(false)
            }

            failureView?.run {
                setVisibleOrInvisible(true)
            }

            ivChatVoice?.run {
                setImageResource(R.drawable.ic_chat_voice_green)
            }

            ivChatVoice?.run {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * handleSendingFailure, handleTextFailure and handleVoiceFailure pass their arguments
     * unchanged to the matching variant above.
     */
    fun handleSendingFailure(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureView: View?
    ) = chatSendingChangeToFailureHandle(fragment, chat, sendingView, failureView)

    fun handleTextFailure(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        tvMessageContent: TextView?,
        sendFailureMaxWidth: Int
    ) = textChatSendingChangeToFailureHandle(
        fragment, chat, sendingView, failureView, tvMessageContent, sendFailureMaxWidth
    )

    fun handleVoiceFailure(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        ivChatVoice: ImageView?
    ) = voiceChatSendingChangeToFailureHandle(fragment, chat, sendingView, failureView, ivChatVoice)
}
