/*
 * Fetches one message with an empty cursor for the view model's chat and treats the call as a
 * subscription: success logs the room id, failure shows a toast, and the returned messages are not
 * used.
 */
package com.maverick.chat.delegate

import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

internal class GroupChatListDelegateSubscribeGroupClosure2(
    private val viewModel: ChatRoomViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (viewModel.fetchChatMessages("", true, 1)) {
            is ApiResult.Success -> {
                LogUtil.debugWithTag("GroupChatListDelegate", "Subscribe group: ${viewModel.chatIdInfo.roomId}")
            }
            is ApiResult.Failure -> {
                ToastUtils.show(AppContext.getContext(), "Subscribe group failed.")
            }
        }
    }
}
