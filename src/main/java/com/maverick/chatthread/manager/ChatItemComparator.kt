/*
 * Orders chat threads by sortTime in descending order, so the newest thread sorts first.
 */
package com.maverick.chatthread.manager

import com.maverick.base.manager.chat.ChatThread

object ChatItemComparator : Comparator<ChatThread> {
  override fun compare(a: ChatThread, b: ChatThread): Int {
    return b.sortTime.compareTo(a.sortTime)
  }
}
