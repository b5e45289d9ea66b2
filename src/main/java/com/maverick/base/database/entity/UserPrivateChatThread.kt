/*
 * Open serializable record of a chat id, a message id and three boolean flags, all defaulted.
 */
package com.maverick.base.database.entity

import java.io.Serializable

open class UserPrivateChatThread(
    var chatId: String = "",
    var messageId: String = "",
    var mySent: Boolean = false,
    var isOpenChatThread: Boolean = false,
    var pin: Boolean = false,
) : Serializable
