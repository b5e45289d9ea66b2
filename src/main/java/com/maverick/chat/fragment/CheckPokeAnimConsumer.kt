/*
 * On a CheckNeedPlayPokeAnimEvent, scans the room's loaded messages for a system message of
 * subtype 2 from another user that ChatUtil.isReadBefore reports for this chat. If one is found,
 * it launches the poke-animation closure in lifecycleScope, at most once per fragment, guarded by
 * roomLoaded.
 */
package com.maverick.chat.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.CheckNeedPlayPokeAnimEvent
import com.maverick.base.proto.MessageType
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class CheckPokeAnimConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as CheckNeedPlayPokeAnimEvent
                var needDisplay = false
                // A chatId of "-1" or an empty message list skips the scan, so needDisplay stays
                // false.
                if (viewModel.chatIdInfo.chatId != "-1" && viewModel.chatMessages.isNotEmpty()) {
                    ArrayList(viewModel.chatMessages.filter { it.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value && it.messageSubType == 2
                    }).let {
                        for (systemMsg: Chat in it) {
                            val messageId = systemMsg.messageIdServer ?: ""
                            val fromUserId = systemMsg.fromUserId ?: ""
                            // Messages sent by the current user are skipped, as are those with no
                            // server message id.
                            if (LoginUtil.isCurrentUser(fromUserId)) {
                                continue
                            }
                            if (TextUtils.isEmpty(messageId)) continue
                            // One qualifying message is enough, so the loop breaks at the first
                            // match.
                            if (ChatUtil.isReadBefore(
                                    viewModel.chatIdInfo.chatId, messageId
                                )
                            ) {
                                needDisplay = true
                                break
                            }
                        }
                    }
                }
                // roomLoaded is set before launching, so later events cannot start the closure a
                // second time.
                if (needDisplay && !roomLoaded) {
                    roomLoaded = true
                    lifecycleScope.launch(block = ChatRoomFragmentOnCheckNeedPlayPokeAnimEventClosure(fragment))
                }
            }
    }
}
