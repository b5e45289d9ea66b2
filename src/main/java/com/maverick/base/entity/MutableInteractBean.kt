/*
 * Mutable bundle of the typed input text, the target chat room, and keyboard and text-mode flags.
 */
package com.maverick.base.entity

import app.chat.format.ChatRoomRef

class MutableInteractBean(
    var inputStr: String,
    var chatIdInfo: ChatRoomRef,
    var alreadyShowKeyBoard: Boolean,
    var textInputMode: Boolean,
)
