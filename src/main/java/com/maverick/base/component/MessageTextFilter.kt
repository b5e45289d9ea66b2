/*
 * Passes an at-message only when its chat preview, built with the delegate's context, is non-null
 * and non-empty and StringUtils.isEnabled is true.
 */
package com.maverick.base.component

import app.chat.format.ChatUtil
import app.event.AtMessageEvent
import com.maverick.base.util.StringUtils
import io.reactivex.functions.Predicate

class MessageTextFilter(private val delegate: NotificationInAppDelegate) : Predicate<AtMessageEvent> {
  override fun test(item: AtMessageEvent): Boolean {
    val messageText = ChatUtil.buildChatPreview(delegate.context, item.chat) ?: return false
    return !messageText.isNullOrEmpty() && StringUtils.isEnabled
  }
}
