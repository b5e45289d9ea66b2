/*
 * Supplies the Chat tab: its tag and item id are MainTab.Chat's name and ordinal, and its fragment
 * comes from the chat thread module.
 */
package com.maverick.main.tab.action

import android.os.Bundle
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.main.MainTab

class ChatPageAction : PageAction {

  override val tag: String
    get() = MainTab.Chat.name
  override val itemId: Int
    get() = MainTab.Chat.ordinal

  override fun createFragment(bundle: Bundle?) =
    ChatThreadModule.service.getChatThreadListFragment()
}
