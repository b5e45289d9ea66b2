/*
 * Serializable value bundling a chat list with an origin code, user id and chat type.
 */
package com.maverick.base.entity

import com.maverick.base.database.entity.Chat
import java.io.Serializable

data class PeekPlayIntent(val chatList: List<Chat>,
                          val comeFrom: Int,
                          val peekUserId: String,
                          val chatType: Int) : Serializable
