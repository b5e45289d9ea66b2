/*
 * When the keyboard's Done or Send action fires, sends the typed text as a private chat reply to
 * the author of the feed shown in FeedReplyActivity. It then reports the send, shows a sent toast
 * and closes the screen.
 */
package com.maverick.feed.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.ReplyFeedParam
import kotlinx.android.synthetic.main.activity_feed_reply.*
import toast.ToastUtils

class ReplyEditorActionListener(val replyActivity: FeedReplyActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        var ended = false
        // Done and Send are consumed even for blank input, so the keyboard skips its default
        // action. Any other action returns false.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND -> {
                val message =replyActivity.viewFeedReplySend.text
                LogUtil.debug("inputEditorActionListener====》send=${message}")
                // Whitespace-only text is not sent and leaves the screen open.
                if (message.trim().isNotEmpty()) {

                    createChatRepository()
                    val feed = replyActivity.feedLazy.value
                    val param = ReplyFeedParam().apply {
                        // The chat id is the private chat with the feed's author, so the reply
                        // goes to that user.
                        setChatId(ChatType.PRIVATE_CHAT.ordinal,feed.userId)
                        text = replyActivity.viewFeedReplySend.text.toString()
                        replyFeedInfo(feed)
                    }


                    MsgTaskManager.sendTask(param)

                    ChatAmp.chatSendTextReport2("ToFriend", feed.userId, "moments")

                    ToastUtils.showToast(AppContextHolder.get(), AppContextHolder.get().getString(R.string.chat_sent))

                    replyActivity.finishAfterTransition()
                }
                ended = true
            }
        }

        return ended
    }
}
