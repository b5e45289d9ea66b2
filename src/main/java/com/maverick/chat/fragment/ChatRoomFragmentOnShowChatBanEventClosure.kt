/*
 * Suspend closure that shows the banned dialog with the event's alert text, using the fragment's
 * activity; nothing is shown when the fragment has no activity.
 */
package com.maverick.chat.fragment

import com.maverick.base.widget.dialog.confirm.showBannedDialog
import app.event.ShowChatBanEvent
import kotlinx.coroutines.CoroutineScope

internal class ChatRoomFragmentOnShowChatBanEventClosure(
    private val fragment: ChatRoomFragment,
    private val event: ShowChatBanEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.activity?.let { showBannedDialog(it, event.alert) }
    }
}
