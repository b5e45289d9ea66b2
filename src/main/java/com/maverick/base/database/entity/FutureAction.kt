/*
 * Records a pending action as a type plus JSON arguments, with an id hashed from both, an invoke
 * counter and creation and update times in seconds.
 */
package com.maverick.base.database.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import app.chat.ActionHasher

data class FutureAction(
    val actionType: String,
    val arguments: String
) : Serializable {

    var invokeCount = 0

    var actionId = ActionHasher.hashAction(actionType, arguments)
    var createdAt = System.currentTimeMillis() / 1000
    var updatedAt = System.currentTimeMillis() / 1000

    fun getArgumentsMap(): Map<String, String> {
        // A new Gson parses the arguments again on every call.
        return Gson().fromJson<Map<String, String>>(arguments, object : TypeToken<Map<String, String>>() {}.type)
    }
}
