/*
 * Invoking it hands the popup's chat to the delete handler, if one is set.
 */
package com.maverick.common.widget

import com.maverick.base.database.entity.Chat

internal class ChatPopViewBindsClosure1x4x1(
    val onDeleteClick: ((chat: Chat) -> Unit)?,
    val chatMenuPopup: ChatMenuPopup
) : () -> Unit {
    override fun invoke() {
        onDeleteClick?.invoke(chatMenuPopup.chat)
    }
}
