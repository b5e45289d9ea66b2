/*
 * Serializable pair linking a server-side message id to its chat.
 */
package com.maverick.base.database.entity

import java.io.Serializable

data class ReadPeekCache(
    var messageIdServer: String = "",
    var chatId:String  = ""
):Serializable
