/*
 * Sends a roll-call reply when the keyboard's send or done action fires. With non-empty trimmed
 * text, it hides the keyboard, replies privately to the clicked preview's author, records the
 * relationship and closes the activity.
 */
package com.maverick.peek_ui.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.lobby.R

class PeekReplyEditorActionListener(private val activity: PeekReplyActivity) :
  TextView.OnEditorActionListener {

  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
      LogUtil.debug("inputEditorActionListener====》send=" + activity.findViewById<EditText>(R.id.viewRollCallReplySend).text)
      // Whitespace-only input still returns true, so the action is consumed but the screen stays
      // open.
      if (activity.findViewById<EditText>(R.id.viewRollCallReplySend).text.trim().isNotEmpty()) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity.findViewById<EditText>(R.id.viewRollCallReplySend))
        val value = activity.previewList
        if (value != null) {
          // getOrNull turns an out-of-range clickIndex into null, and a non-PeekPreviewBean item
          // also yields null, so no reply is sent in either case.
          val peekPreviewBean = value.getOrNull(activity.clickIndex) as? PeekPreviewBean
          if (peekPreviewBean != null) {
            val chatRepository = ChatRepository()
            val chatType = ChatType.PRIVATE_CHAT.ordinal
            val userId = peekPreviewBean.userId
            chatRepository.replyRollCall(
              chatType,
              userId,
              peekPreviewBean,
              activity.findViewById<EditText>(R.id.viewRollCallReplySend).text.toString()
            )
            chatRepository.trackChatRelationship(userId, "rollcall_reply")
          }
        }
        // Runs even when no bean was found, so the screen can close without sending anything.
        activity.finishAfterTransition()
      }
      return true
    }
    return false
  }
}
