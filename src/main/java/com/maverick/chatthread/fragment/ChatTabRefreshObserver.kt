package com.maverick.chatthread.fragment

import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.LogUtil
import com.maverick.chatthread.manager.ChatThreadManager

internal class ChatTabRefreshObserver constructor(
        private val fragment: ChatThreadListFragment
) : Function1<MainTab, Unit> {
    override operator fun invoke(tab: MainTab) {
        // Only switching to the Chat tab can trigger a refresh.
        if (tab.ordinal == MainTab.Chat.ordinal) {
            // The dirty flag is read and cleared together, so each change refreshes the list once;
            // a missing view model counts as not dirty.
            val hasUpdate = fragment.chatThreadViewModel?.isDirty ?: false
            fragment.chatThreadViewModel?.isDirty = false
            if (hasUpdate) {
                LogUtil.info(fragment.getTagName(), "initObserver:  \u5207\u6362Tab \u5237\u65b0\u5217\u8868");
                val chatList = ChatThreadManager.getChatThreadList()
                if (chatList != null) {
                    fragment.updateChatThreadList(chatList)
                }
            }
        }
    }
}
