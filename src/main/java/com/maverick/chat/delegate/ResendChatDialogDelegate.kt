/*
 * Shows the failed-send dialog for a chat message. The first callback switches the message's row
 * views to the sending state, stamps a new send time, stores the chat through the view model and
 * republishes it on the event bus. The second callback deletes the failed chat.
 */
package com.maverick.chat.delegate

import android.view.View
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.MqttResentRequest
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.profile.DialogUtil

class ResendChatDialogDelegate() {
    /**
     * The chat message send failed dialog, if retry, show sending chat
     */
    fun showResendDialog(
        fragment: BaseFragment,
        viewModel: ChatRoomViewModel,
        tvMessageContent: TextView?,
        viewSendFailure: View?,
        viewSnapSendFailureRoot: View?,
        progressSending: View?,
        ivChatVoice: View?,
        normalMaxWidth:Int,
        msgType:Int,
        chat: Chat
    ) {
        DialogUtil.showHandleFailChatDialog(
            fragment.context,
            {
                // msgType picks which views change; any value outside 1 to 6 changes no view, but
                // the chat is still re-sent.
                when (msgType) {
                    1 -> {
                        tvMessageContent?.maxWidth = normalMaxWidth
                        viewSendFailure?.setVisibleOrInvisible(false)
                        progressSending?.setVisibleOrGone(true)
                    }
                    2, 4, 5 -> {
                        viewSendFailure?.setVisibleOrGone(false)
                        progressSending?.setVisibleOrGone(true)
                    }
                    // Type 3 also hides the voice icon while the progress view shows.
                    3 -> {
                        viewSendFailure?.setVisibleOrInvisible(false)
                        progressSending?.setVisibleOrGone(true)
                        ivChatVoice?.setVisibleOrGone(false)
                    }
                    // Type 6 also hides its own failure root besides the common failure view.
                    6 -> {
                        viewSnapSendFailureRoot?.setVisibleOrGone(false)
                        viewSendFailure?.setVisibleOrGone(false)
                        progressSending?.setVisibleOrGone(true)
                    }
                }

                // The send time is set before updateSendingChat, so the stored chat carries the
                // new time.
                chat.sendAt = System.currentTimeMillis()
                viewModel.updateSendingChat(chat)

                //re-pub chat event
                RxBus.get().bus.onNext(MqttResentRequest(chat.messageIdClient ?: "", chat))

            }, {
                viewModel.deleteFailChat(chat)
            })
    }
}
